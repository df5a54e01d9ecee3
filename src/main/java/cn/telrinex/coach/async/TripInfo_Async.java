/*
 * Fetches coach trips for a route in the background and opens CoachTripsActivity with the list.
 * onPreExecute shows a progress dialog, doInBackground calls the connectivity check and then the
 * request and parse, and onPostExecute opens the screen, or else shows a toast, then dismisses the
 * dialog. isConnect is the only failure signal passed between threads.
 */
package cn.telrinex.coach.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.trip.CoachTrip;
import cn.telrinex.coach.trip.CoachTripsActivity;
import cn.telrinex.coach.util.ParseJson;

import java.util.ArrayList;

public class TripInfo_Async extends AsyncTask<String, Void, Void> {
	private ProgressDialog loadingDialog;
	private Context context;
	private ParseJson pj;
	private Common comm;
	private boolean isConnect = true;
	private ArrayList<CoachTrip> tripList;

	public TripInfo_Async(Context context, Common comm) {
		super();
		this.context = context;
		this.comm = comm;
	}

	@Override
	protected Void doInBackground(String... params) {
		// 4 means no network connection
		if (comm.checkNetwork() == 4) {
			isConnect = false;
			return null;
		}

		pj = new ParseJson();
		String resultString;
		try {
			// The URL is the first argument followed by the second, so at least two strings must
			// be given to execute.
			resultString = this.comm.HttpGet(params[0] + params[1]);
			tripList = new ArrayList<CoachTrip>();
			tripList = pj.getArrayTrip(resultString);

		} catch (Exception e1) {
			isConnect = false;
			e1.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		this.loadingDialog = ProgressDialog.show(context, "请等待", "正在查询……");
		this.loadingDialog.show();
	}

	@Override
	protected void onPostExecute(Void result) {
		// isConnect is tested first, so after an exception tripList is not read; an empty list of
		// size 0 goes to the not-found toast.
		if (isConnect && tripList.size() > 0) {

			Intent intent = new Intent(context, CoachTripsActivity.class);

			intent.putExtra("mOperaIndex", 1);
			intent.putExtra("tripList", tripList);
			context.startActivity(intent);

		} else if (comm.checkNetwork() == 4) {
			Toast.makeText(context,
					"无网络连接，请检查网络设置！", Toast.LENGTH_LONG)
					.show();
			loadingDialog.dismiss();
			return;
		} else {
			Toast.makeText(context, "没有找到该线路",
					Toast.LENGTH_LONG).show();
		}
		loadingDialog.dismiss();

	}
}

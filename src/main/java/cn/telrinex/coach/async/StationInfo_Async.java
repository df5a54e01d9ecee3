/*
 * Runs a search whose response decides which screen opens: a list of stations goes to
 * ManyStationsActivity, a single site to SingleStationActivity. doInBackground reads a type field
 * first and parses the body only for that type, leaving the other field null. onPostExecute picks
 * a branch from isConnect and type, and dismisses the progress dialog on every path.
 */
package cn.telrinex.coach.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.stations.CoachStation;
import cn.telrinex.coach.stations.LongBusSite;
import cn.telrinex.coach.stations.ManyStationsActivity;
import cn.telrinex.coach.stations.SingleStationActivity;
import cn.telrinex.coach.util.ParseJson;

import java.util.ArrayList;

public class StationInfo_Async extends AsyncTask<String, Void, Void> {
	private ProgressDialog loadingDialog;
	private Context context;
	private ParseJson pj;
	private Common comm;
	private boolean isConnect = true;
	private LongBusSite siteInfo;
	private String type;
	private ArrayList<CoachStation> busStationsList;

	public StationInfo_Async(Context context, Common comm) {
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
			resultString = this.comm.HttpGet(params[0] + params[1]);
			// Type "1" means a station list and "2" one site; any other value leaves both fields
			// null and ends at the not-found toast.
			type = pj.getType(resultString);

			if (type.equals("1")) {
				busStationsList = new ArrayList<CoachStation>();
				busStationsList = pj.getArrayStation(resultString);
			} else if (type.equals("2")) {
				siteInfo = new LongBusSite();
				siteInfo = pj.getArrayPoint(resultString);

			}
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
		// isConnect is tested first so that type.equals is not reached when an exception left type
		// null; an empty list also falls through to the not-found toast.
		if (isConnect && type.equals("1") && busStationsList.size() > 0) {

			Intent intent = new Intent(context, ManyStationsActivity.class);
			// This screen is opened with mode 2 and the key "sateList", while StationsInfo_Async
			// sends mode 1 with "stationList".
			intent.putExtra("OPERA_KEY", 2);
			intent.putExtra("sateList", busStationsList);
			context.startActivity(intent);
		} else if (isConnect && type.equals("2")) {

			Intent intent = new Intent(context, SingleStationActivity.class);

			intent.putExtra("mOperaIndex", 1);
			intent.putExtra("siteInfo", siteInfo);
			context.startActivity(intent);

		} else if (comm.checkNetwork() == 4) {
			Toast.makeText(context,
					"无网络连接，请检查网络设置！", Toast.LENGTH_LONG)
					.show();
			loadingDialog.dismiss();
			return;
		} else {
			Toast.makeText(context, "没有找到相关站点",
					Toast.LENGTH_LONG).show();

		}
		loadingDialog.dismiss();

	}
}

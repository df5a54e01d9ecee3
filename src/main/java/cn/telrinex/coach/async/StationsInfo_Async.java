/*
 * Runs a route search whose response holds either stations or coach trips, and opens
 * ManyStationsActivity or CoachTripsActivity to match. doInBackground reads the type first, then
 * parses only the matching list; the other list stays null. onPostExecute opens a screen only when
 * isConnect holds and the matching list is non-empty, else it shows the no-network or not-found
 * toast. The progress dialog from onPreExecute is dismissed on every path.
 */
package cn.telrinex.coach.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.stations.CoachStation;
import cn.telrinex.coach.stations.ManyStationsActivity;
import cn.telrinex.coach.trip.CoachTrip;
import cn.telrinex.coach.trip.CoachTripsActivity;
import cn.telrinex.coach.util.ParseJson;

import java.util.ArrayList;

public class StationsInfo_Async extends AsyncTask<String, Void, Void> {
	private ProgressDialog loadingDialog;
	private Context context;
	private ParseJson pj;
	private Common comm;
	private boolean isConnect = true;
	private String type;
	private ArrayList<CoachStation> busStationsList;
	private ArrayList<CoachTrip> tripList;

	public StationsInfo_Async(Context context, Common comm) {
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
			type = pj.getType(resultString);

			// Type "1" is parsed as stations and "2" as trips; any other type leaves both lists
			// null.
			if (type.equals("1")) {
				busStationsList = new ArrayList<CoachStation>();
				busStationsList = pj.getArrayStations(resultString);
				
			} else if (type.equals("2")) {
				tripList = new ArrayList<CoachTrip>();
				tripList = pj.getArrayTrip(resultString);
			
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
		// The order of tests matters: isConnect first keeps type.equals off a null type after an
		// exception, and the type test comes before size() so the list that was never parsed is
		// not read.
		if (isConnect && type.equals("1") && busStationsList.size() > 0) {
			
			Intent intent = new Intent(context, ManyStationsActivity.class);
			intent.putExtra("OPERA_KEY", 1);
			intent.putExtra("stationList", busStationsList);
			context.startActivity(intent);
		}else if (isConnect && type.equals("2") && tripList.size() > 0) {

			Intent intent = new Intent(context,
					CoachTripsActivity.class);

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

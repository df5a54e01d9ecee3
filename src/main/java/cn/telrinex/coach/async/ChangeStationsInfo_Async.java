/*
 * Runs a station lookup off the UI thread and refills an existing list adapter in place instead of
 * opening a new screen. onPreExecute shows a progress dialog, doInBackground fetches and parses
 * the response into busStationsList, and onPostExecute pushes the result into the adapter and
 * count label. The isConnect flag carries failure from the background thread to the UI thread.
 */
package cn.telrinex.coach.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.stations.CoachStation;
import cn.telrinex.coach.stations.StationToBaseAdapter;
import cn.telrinex.coach.util.ParseJson;

import java.util.ArrayList;

public class ChangeStationsInfo_Async extends AsyncTask<String, Void, Void> {
	private ProgressDialog loadingDialog;
	private Context context;
	private ParseJson pj;
	private Common comm;
	private StationToBaseAdapter adapter;
	private TextView textView;
	/**
	 * Starts true so only failure paths touch it; cleared both on the code-4 network check and on
	 * any exception during fetch or parse.
	 */
	private boolean isConnect = true;
	private ArrayList<CoachStation> busStationsList;

	public ChangeStationsInfo_Async(Context context, Common comm,
			StationToBaseAdapter adapter, TextView textView) {
		super();
		this.context = context;
		this.comm = comm;
		this.adapter = adapter;
		this.textView = textView;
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
			// The request address is the first argument followed by the second, so execute needs
			// at least two strings.
			resultString = this.comm.HttpGet(params[0] + params[1]);
			busStationsList = new ArrayList<CoachStation>();
			busStationsList = pj.getArrayStations(resultString);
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
		if (isConnect && busStationsList.size() > 0) {

			adapter.setData(busStationsList);
			adapter.notifyDataSetChanged();
			textView.setText("共找到 " + busStationsList.size() + " 条车站信息");
		} else if (comm.checkNetwork() == 4) {
			Toast.makeText(context,
					"无网络连接，请检查网络设置！", Toast.LENGTH_LONG)
					.show();
			loadingDialog.dismiss();
			return;
		} else {
			// After a caught exception the list was never assigned, so an empty one is used to
			// clear the adapter and show a count of 0.
			if (busStationsList == null) {
				busStationsList = new ArrayList<CoachStation>();
			}
			adapter.setData(busStationsList);
			adapter.notifyDataSetChanged();
			textView.setText("共找到 " + busStationsList.size() + " 条车站信息");
			Toast.makeText(context, "没有找到该线路",
					Toast.LENGTH_LONG).show();
		}
		loadingDialog.dismiss();

	}
}

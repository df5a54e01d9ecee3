/*
 * Fetches details for one site in the background and opens SingleStationActivity with them. A
 * progress dialog is shown before the request and dismissed on every exit of onPostExecute. The
 * isConnect flag, cleared when the network check returns 4 or the fetch or parse throws, decides
 * between opening the screen and showing a toast.
 */
package cn.telrinex.coach.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.stations.LongBusSite;
import cn.telrinex.coach.stations.SingleStationActivity;
import cn.telrinex.coach.util.ParseJson;

public class ContentInfo_Async extends AsyncTask<String, Void, Void> {
	private ProgressDialog loadingDialog;
	private Context context;
	private ParseJson pj;
	private Common comm;
	private boolean isConnect = true;
	private LongBusSite siteInfo;

	public ContentInfo_Async(Context context, Common comm) {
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
			siteInfo = new LongBusSite();
			siteInfo = pj.getArrayPoint(resultString);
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
		// Success is judged by isConnect alone, with no check on siteInfo; putExtra with a
		// LongBusSite compiles only because that type is Serializable or Parcelable.
		if (isConnect) {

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
			Toast.makeText(context, "没有找到相关信息",
					Toast.LENGTH_LONG).show();
		}
		loadingDialog.dismiss();

	}
}

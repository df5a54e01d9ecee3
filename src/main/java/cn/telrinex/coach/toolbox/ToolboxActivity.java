/*
 * Toolbox screen with a gallery of four fixed tool entries and a nearby-stations button. On each
 * resume the entry list is rebuilt and bound through ToolAdapter, and one shared listener handles
 * both the button and gallery taps. A gallery tap is matched by title against the constants. If
 * the tool's external package is installed, its launch intent is started; otherwise an in-app
 * activity for that tool opens, and a different MobclickAgent event is logged in each case. The
 * nearby button goes through check(), which opens the map depending on the network state and a
 * stored do-not-ask flag.
 */
package cn.telrinex.coach.toolbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;

import cn.telrinex.coach.ad.activity.BusActivity;
import cn.telrinex.coach.ad.activity.MTRActivity;
import cn.telrinex.coach.ad.activity.TakeOutActivity;
import cn.telrinex.coach.ad.activity.TrainActivity;
import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.map.MapViewActivity;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ToolboxActivity extends baseActivity {
	/**
	 * These titles are matched in onItemClick. They must equal the titles given to ToolItemBean in
	 * onResume, or a tap does nothing.
	 */
	private static final String RECOM_APP_TAKEOUT = "8684外卖";
	private static final String RECOM_APP_TRAIN = "8684火车";
	private static final String RECOM_APP_MTR = "8684地铁";
	private static final String RECOM_APP_BUS = "8684公交";

	Button nearStationBtn;

	Gallery mToolGrid;

	ToolboxEventListener eventListener;
	List<ToolItemBean> mToolItemList=new ArrayList<ToolItemBean>();
	ToolAdapter galleryAdapter;
	public ToolboxActivity() {
		layoutId = R.layout.toolbox_toolboxactivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mToolGrid=(Gallery)findViewById(R.id.toolbox_galry_recom);
		nearStationBtn = (Button) findViewById(R.id.toolbox_btn_nearby_station);
		eventListener = new ToolboxEventListener();

		nearStationBtn.setOnClickListener(eventListener);
	}

	/**
	 * If the external package is not installed, the in-app BusActivity opens; otherwise the
	 * package's launch intent is started. The three methods below follow the same pattern for
	 * their own package and activity.
	 */
	private void onClickRecomBus() {

		if (!comm.isAppInstall("cn.zaltador.main")) {
			MobclickAgent.onEvent(this, "tools", "点击公交推荐");
			Intent intent = new Intent(this, BusActivity.class);
			this.startActivity(intent);
		} else {
			MobclickAgent.onEvent(this, "tools", "点击公交启动");
			Intent intent = new Intent();
			// The empty Intent built on the line above is discarded and replaced by the package's
			// launch intent.
			intent = getPackageManager().getLaunchIntentForPackage(
					"cn.zaltador.main");
			this.startActivity(intent);
		}
	}

	private void onClickRecomMtr() {

		if (!comm.isAppInstall("cn.zaltador.metro.main")) {
			MobclickAgent.onEvent(this, "tools", "点击地铁推荐");
			Intent intent = new Intent(this, MTRActivity.class);
			this.startActivity(intent);
		} else {
			MobclickAgent.onEvent(this, "tools", "点击地铁启动");
			Intent intent = new Intent();
			intent = getPackageManager().getLaunchIntentForPackage(
					"cn.zaltador.metro.main");
			this.startActivity(intent);
		}
	}

	private void onClickRecomTrain() {

		if (!comm.isAppInstall("cn.lieche.main")) {
			MobclickAgent.onEvent(this, "tools", "点击火车推荐");
			Intent intent = new Intent(this, TrainActivity.class);
			this.startActivity(intent);
		} else {
			MobclickAgent.onEvent(this, "tools", "点击火车启动");
			Intent intent = new Intent();
			intent = getPackageManager().getLaunchIntentForPackage(
					"cn.lieche.main");
			this.startActivity(intent);
		}
	}

	private void onClickRecomTakeout() {
		if (!comm.isAppInstall("cn.com.telrinex.takeout.main")) {
			MobclickAgent.onEvent(this, "tools", "点击外卖推荐");
			Intent intent = new Intent(this, TakeOutActivity.class);
			this.startActivity(intent);
		} else {
			MobclickAgent.onEvent(this, "tools", "点击外卖启动");
			Intent intent = new Intent();
			intent = getPackageManager().getLaunchIntentForPackage(
					"cn.com.telrinex.takeout.main");
			this.startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is cleared first so that repeated resumes do not append duplicate entries.
		mToolItemList.clear();
		mToolItemList.add(new ToolItemBean("8684公交", R.drawable.toolbox_bus_icon));
		mToolItemList.add(new ToolItemBean("8684地铁", R.drawable.toolbox_metro_icon));
		mToolItemList.add(new ToolItemBean("8684火车", R.drawable.toolbox_train_icon));
		mToolItemList.add(new ToolItemBean("8684外卖", R.drawable.toolbox_takeout_icon));

		galleryAdapter = new ToolAdapter(this, mToolItemList);
		mToolGrid.setAdapter(galleryAdapter);

		mToolGrid.setOnItemClickListener(eventListener);
		// The gallery starts on the second entry, index 1, which is the metro entry in the order
		// added above.
		mToolGrid.setSelection(1);
	}
	


	/**
	 * There are three outcomes. When checkNetwork returns 4, only a toast is shown. When the
	 * stored around_station_alert flag is "1", the map opens directly. Otherwise a dialog asks the
	 * user before going on.
	 */
	public void check(){
		if(comm.checkNetwork() == 4){
			comm.showToast("网络连接错误，请稍后重试");
		}else if(comm.getConfigParams("cn.zaltador.bus.activity", "around_station_alert", "0").equals("1")){
			showMap();
		}else{
			new AlertDialog.Builder(this).setMessage("周边站点功能需要联网，是否继续？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The network is checked again when the button is tapped. If it still returns
					// 4, the wireless settings screen opens instead of the map.
					if(comm.checkNetwork() != 4){
						showMap();
					}else{
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			})
			.setNeutralButton("不再提示", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The flag is stored before acting, so later calls to check() skip this dialog
					// even if the network is down right now.
					comm.setConfigParams("cn.zaltador.bus.activity", "around_station_alert", "1");
					
					if(comm.checkNetwork() != 4){
						showMap();
					}else{
						startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			})
			.setNegativeButton("取消", null).show();
		}
	}
	
	public void showMap(){
		Intent intent = new Intent(ToolboxActivity.this,MapViewActivity.class);
		intent.putExtra("type", "around");
		intent.putExtra("title", "附近站点");
		startActivity(intent);
	}


	/**
	 * One instance serves as both the button's click listener and the gallery's item listener.
	 * onCreate must create it before onResume registers it on the gallery.
	 */
	private class ToolboxEventListener implements View.OnClickListener,
			AdapterView.OnItemClickListener {

		@Override
		public void onClick(View v) {
			// Only the nearby-station button is handled; any other id is ignored.
			switch (v.getId()) {
			case R.id.toolbox_btn_nearby_station:
				MobclickAgent.onEvent(ToolboxActivity.this, "tools", "点击周边公交站点");
				check();
				break;
			}

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The title is read through the adapter, so it always matches what the gallery shows.
			// A title matching none of the constants does nothing.
			String item = galleryAdapter.getItem(position).Title;
			// The bus check stands alone while the other three form an else-if chain. Since all
			// four titles differ, at most one handler runs for each tap.
			if (RECOM_APP_BUS.equals(item))
				onClickRecomBus();

			if (RECOM_APP_MTR.equals(item))
				onClickRecomMtr();
			else if (RECOM_APP_TRAIN.equals(item))
				onClickRecomTrain();
			else if (RECOM_APP_TAKEOUT.equals(item))
				onClickRecomTakeout();

		}

	}
}

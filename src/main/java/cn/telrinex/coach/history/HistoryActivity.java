/*
 * Shows saved search history in two tabs picked by radio buttons, one for TRIP records and one for
 * STATION records. onResume reloads both lists from HistoryDao and checks the tab given by
 * historyType, which comes from the intent and defaults to 1. Checking a button runs initButton,
 * which puts that tab's list into the shared adapter and switches between the list frame and the
 * empty frame. A tap opens the trip or station results with the record's cached data. A long press
 * offers deletion, which removes the row from the database and from the in-memory list, then posts
 * message 0 so the list redraws.
 */
package cn.telrinex.coach.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.stations.SingleStationActivity;
import cn.telrinex.coach.trip.CoachTripsActivity;

import java.util.ArrayList;

public class HistoryActivity extends baseActivity {

	private RadioButton zhanzhanButton, zhandianButton;
	private FrameLayout frameLayout1, frameLayout2;// 带数据时判断用
	private ListView mListView;// 历史记录ListView
	private HistoryListAdapter hisAdapter;
	private ArrayList<HistoryBean> zhanzhanList;// 站站
	private ArrayList<HistoryBean> zhandianList;// 站点
	private HistoryDao historyDao;
	private HistoryBean historyBean;
	private int historyType;
	private AlertDialog.Builder builder;
	public UpdateHandle handle = null;

	public HistoryActivity() {
		// Both are set in the constructor, so they are in place before baseActivity's onCreate
		// runs.
		hideBottomBar = true;
		layoutId = R.layout.longbus_history_main;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 1 selects the trip tab and 2 the station tab; any other value makes onResume leave
		// hisAdapter as it was.
		historyType = getIntent().getIntExtra("historyType", 1);

		zhanzhanButton = (RadioButton) findViewById(R.id.radio_zhanzhan_history);
		zhandianButton = (RadioButton) findViewById(R.id.radio_zhandian_history);
		frameLayout1 = (FrameLayout) findViewById(R.id.history_main_frame1);
		frameLayout2 = (FrameLayout) findViewById(R.id.history_main_frame2);
		mListView = (ListView) findViewById(R.id.history_listview_main);
		mListView.setOnItemClickListener(oicl);
		mListView.setOnItemLongClickListener(olcl);
		zhanzhanButton.setOnCheckedChangeListener(occl);
		zhandianButton.setOnCheckedChangeListener(occl);
		// The Handler is built on the thread running onCreate, so handleMessage runs there, on the
		// UI thread.
		handle = new UpdateHandle();
	}

	class UpdateHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is acted on; it redraws the current tab.
			if (msg.what == 0) {
				initButton();
			}
			super.handleMessage(msg);
		}
	}

	private void initData() {
		zhanzhanList = new ArrayList<HistoryBean>();
		zhandianList = new ArrayList<HistoryBean>();
		historyDao = new HistoryDao(HistoryActivity.this);
		// Each list replaces the empty one built just above, holding that type's rows newest-first
		// by the text in the time column.
		zhanzhanList = historyDao.getAllHistories("TRIP");
		zhandianList = historyDao.getAllHistories("STATION");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume keeps both lists in line with the database whenever the screen
		// returns to the foreground.
		initData();
		if (historyType == 1) {
			hisAdapter = new HistoryListAdapter(HistoryActivity.this,
					zhanzhanList);
			// setChecked fires occl when the state changes, which runs initButton and shows the
			// empty frame if the list has no rows.
			zhanzhanButton.setChecked(true);
		} else if (historyType == 2) {
			hisAdapter = new HistoryListAdapter(HistoryActivity.this,
					zhandianList);
			zhandianButton.setChecked(true);
		}
		mListView.setAdapter(hisAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * An empty list only swaps the frames and leaves the adapter untouched; a non-empty list
	 * reuses the adapter through setArray and notifyDataSetChanged. For example, deleting the last
	 * trip makes the size 0, so frame2 is shown.
	 */
	private void initListView(ArrayList<HistoryBean> list) {
		if (list.size() == 0) {
			showFrameLayout(true);
		} else {
			if (hisAdapter == null) {
				hisAdapter = new HistoryListAdapter(HistoryActivity.this, list);
				mListView.setAdapter(hisAdapter);
			} else {
				hisAdapter.setArray(list);
				hisAdapter.notifyDataSetChanged();
			}
			showFrameLayout(false);
		}
	}

	private void showFrameLayout(boolean empty) {
		if (empty) {
			frameLayout2.setVisibility(View.VISIBLE);
			frameLayout1.setVisibility(View.GONE);
		} else {
			frameLayout2.setVisibility(View.GONE);
			frameLayout1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both buttons share this listener, so one tab switch can call initButton twice, once for the
	 * button turning off and once for the one turning on. Each call reads the current checked
	 * state, so both give the same result.
	 */
	CompoundButton.OnCheckedChangeListener occl = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			initButton();
		}
	};
	AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Trip records open CoachTripsActivity with both cities, the start station and the
			// cached payload; station records pass only the cache.
			if (zhanzhanButton.isChecked()) {
				historyBean = (HistoryBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(HistoryActivity.this,
						CoachTripsActivity.class);
				intent.putExtra("mOperaIndex", 2);
				intent.putExtra("STARTCITY", historyBean.getStartCity());
				intent.putExtra("ENDCITY", historyBean.getEndCity());
				intent.putExtra("STATION", historyBean.getStartStation());
				intent.putExtra("cache", historyBean.getCache());
				startActivity(intent);
			} else {
				historyBean = (HistoryBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(HistoryActivity.this,
						SingleStationActivity.class);
				intent.putExtra("mOperaIndex", 2);
				intent.putExtra("cache", historyBean.getCache());
				startActivity(intent);
			}
		}
	};
	AdapterView.OnItemLongClickListener olcl = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The chosen bean is kept in historyBean so the dialog's delete action works on it.
			if (zhanzhanButton.isChecked()) {
				historyBean = (HistoryBean) parent.getAdapter().getItem(position);
			} else {
				historyBean = (HistoryBean) parent.getAdapter().getItem(position);
			}
			showDialog();
			// The long press is consumed, so no plain click (opening the record) follows it.
			return true;
		}
	};

	DialogInterface.OnClickListener ocl = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Index 0 is the only dialog item, "删除当前记录".
			if (which == 0) {
				dialog.cancel();
				delSelect();
			}
		}
	};

	public void showDialog() {
		// The builder is reused; setItems replaces the listener on each call, so the dialog always
		// uses ocl.
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("操作选项");
		builder.setItems(new String[] { "删除当前记录" }, ocl);
		builder.create().show();
	}

	public void delSelect() {
		// deleteHistory returns the number of rows removed, so 0 means no row had this _id.
		if (historyDao.deleteHistory(historyBean) > 0) {
			Toast.makeText(HistoryActivity.this, "记录删除成功", Toast.LENGTH_SHORT).show();
			String type = historyBean.getType();
			if ("STATION".equals(type)) {
				// historyBean is the object taken from the adapter, which holds this same list
				// instance, so removing it here also updates what the adapter shows.
				zhandianList.remove(historyBean);
			} else if ("TRIP".equals(type)) {
				zhanzhanList.remove(historyBean);
			}

			// Message 0 makes UpdateHandle run initButton, which refreshes the adapter or shows
			// the empty frame.
			handle.sendEmptyMessage(0);
		} else {
			Toast.makeText(HistoryActivity.this, "记录删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * initButton also records the shown tab in historyType, so the next onResume reopens that tab.
	 */
	void initButton() {
		if (zhanzhanButton.isChecked()) {
			historyType = 1;
			initListView(zhanzhanList);
		} else if (zhandianButton.isChecked()) {
			historyType = 2;
			initListView(zhandianList);
		}
	}

}

/*
 * Lists the coach trips between two cities, with the start station shown as the origin, and opens
 * TripContentActivity for a tapped trip. The mOperaIndex extra chooses where the list comes from.
 * Mode 1 uses a serialized list plus CoachMainActivity's static city and station fields. Mode 2
 * uses string extras plus a Gson JSON cache. After the list is bound, a background thread saves
 * the search and its trips as JSON to history, which the title button opens.
 */
package cn.telrinex.coach.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telrinex.coach.activity.CoachMainActivity;
import cn.telrinex.coach.comm.baseDialogActivity;
import cn.telrinex.coach.comm.titleButtonClickListener;
import cn.telrinex.coach.history.HistoryActivity;
import cn.telrinex.coach.history.HistoryBean;
import cn.telrinex.coach.history.HistoryDao;
import cn.telrinex.coach.main.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CoachTripsActivity extends baseDialogActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private View mViewListViewHeader;
	private TextView startCityView;
	private TextView endCityView;
	private TextView mTextViewTransferHint;

	private int mOperaIndex;
	private String startCity;
	private String endCity;
	private String station;
	private String cache;

	private ArrayList<CoachTrip> tripList;

	private CoachTripsBaseAdapter tripsBaseAdapter;

	private HistoryDao mHistoryDao;

	/**
	 * The title text, layout, bottom-bar flag and history click handler are set in the
	 * constructor, as fields the base dialog activity reads.
	 */
	public CoachTripsActivity() {
		rightTitleText = "历史";
		layoutId = R.layout.bus_transfer_activity;
		hideBottomBar = true;

		RightTitleButtonClickListener = new titleButtonClickListener() {
			@Override
			public void onTitleButtonClick() {
				Intent intent = new Intent(CoachTripsActivity.this, HistoryActivity.class);
				intent.putExtra("historyType", 1);
				startActivity(intent);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mListView = (ListView) findViewById(R.id.listViewBusTransfer);
		mViewListViewHeader = LayoutInflater.from(this).inflate(R.layout.bus_transfer_header, null);
		// The header takes list position 0, which shifts every trip row down by one; onItemClick
		// accounts for this.
		mListView.addHeaderView(mViewListViewHeader);
		startCityView = (TextView) findViewById(R.id.textViewStartCity);
		endCityView = (TextView) findViewById(R.id.textViewEndCity);
		mTextViewTransferHint = (TextView) findViewById(R.id.textViewBusTripHint);

		// getExtras() is used directly, so the launching intent must carry extras that include
		// mOperaIndex.
		mOperaIndex = getIntent().getExtras().getInt("mOperaIndex");

		switch (mOperaIndex) {
		case 1:
			tripList = (ArrayList<CoachTrip>) getIntent().getSerializableExtra("tripList");
			startCity = CoachMainActivity.startCity;
			endCity = CoachMainActivity.endCity;
			station = CoachMainActivity.startStation;
			startCityView.setText(station);
			endCityView.setText(endCity);
			break;
		case 2:
			startCity = getIntent().getStringExtra("STARTCITY");
			endCity = getIntent().getStringExtra("ENDCITY");
			station = getIntent().getStringExtra("STATION");

			cache = getIntent().getStringExtra("cache");
			if (cache != null) {
				Gson gson = new Gson();
				// An anonymous TypeToken subclass keeps the generic element type, so Gson builds
				// CoachTrip objects rather than untyped maps.
				Type type = new TypeToken<ArrayList<CoachTrip>>() {
				}.getType();
				tripList = gson.fromJson(cache, type);
			}
			startCityView.setText(station);
			endCityView.setText(endCity);
			break;
		}
		// Both branches must leave tripList non-null by this point, since its size is read right
		// away.
		mTextViewTransferHint.setText("共  " + tripList.size() + " 条班次");
		
		tripsBaseAdapter = new CoachTripsBaseAdapter(this, tripList, station);
		mListView.setAdapter(tripsBaseAdapter);
		mListView.setOnItemClickListener(this);

		// History is written off the UI thread, and any failure is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mHistoryDao = HistoryDao.getInstance(CoachTripsActivity.this);
					// The record type is "TRIP" and the fifth field is empty. The list is stored
					// in the same Gson JSON form that mode 2 parses from the cache extra.
					mHistoryDao.insert(new HistoryBean("TRIP", startCity, endCity, station, "", new Gson()
							.toJson(tripList)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and is ignored; position n maps to trip n-1. For example,
		// tapping the first trip row gives position 1 and sends tripList.get(0).
		if (position != 0) {
			Intent intent = new Intent(this, TripContentActivity.class);
			intent.putExtra("startCity", startCity);
			intent.putExtra("endCity", endCity);
			intent.putExtra("station", station);
			intent.putExtra("tripContent", tripList.get(position - 1));// 传入班次实体类
			startActivity(intent);
		}
	}
}

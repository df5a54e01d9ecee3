/*
 * Lists several coach stations received from the previous screen and, when one is tapped, starts a
 * network query for it. onCreate reads OPERA_KEY: 1 shows the "stationList" extra under the
 * bus-line header, and 2 shows the "sateList" extra under the station header. Both use
 * StationToBaseAdapter with an AdapterItemListener. The same value later picks the request: 1 asks
 * TripInfo_Async for trips from the chosen station between CoachMainActivity's start and end
 * cities, and 2 asks ContentInfo_Async for the station's details by ID. historyType, set
 * alongside, is handed to the history screen by the title button.
 */
package cn.telrinex.coach.stations;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.telrinex.coach.activity.CoachMainActivity;
import cn.telrinex.coach.async.ContentInfo_Async;
import cn.telrinex.coach.async.TripInfo_Async;
import cn.telrinex.coach.comm.baseDialogActivity;
import cn.telrinex.coach.comm.titleButtonClickListener;
import cn.telrinex.coach.history.HistoryActivity;
import cn.telrinex.coach.main.R;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 汽车多个站点显示
 */
public class ManyStationsActivity extends baseDialogActivity{
	private StationToBaseAdapter stationBaseAdapter;
	private ArrayList<CoachStation> busStationsList; // 站点的集合
	private ListView mListView;
	private View mViewListViewHeader;
	/**
	 * The click listener reads it to choose the request type.
	 */
	private int mOperaIndex=0;
	/**
	 * Because this is static, the last tapped station name is shared across instances. Each click
	 * overwrites it before the request is sent.
	 */
	public static String startStation;
	private String param;
	private int historyType;
	
	public ManyStationsActivity() {
		rightTitleText = "历史";
		layoutId = R.layout.bus_line_activity;
		hideBottomBar = true;
		
		RightTitleButtonClickListener = new titleButtonClickListener() {
			
			@Override
			public void onTitleButtonClick() {
				Intent intent = new Intent(ManyStationsActivity.this,HistoryActivity.class);
				intent.putExtra("historyType", historyType);
				startActivity(intent);
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取从上一个窗口传递过来的值
		mOperaIndex = getIntent().getExtras().getInt("OPERA_KEY");
		mListView = (ListView) findViewById(R.id.listViewBusLine);
		
		busStationsList = new ArrayList<CoachStation>();
		switch (mOperaIndex) {
		case 1:
			historyType = 1;
			busStationsList = (ArrayList<CoachStation>)getIntent().getSerializableExtra("stationList");
			mViewListViewHeader=LayoutInflater.from(this).inflate(R.layout.bus_line_header, null);
			// The header takes list position 0, so every station sits one position later in the
			// ListView than in the adapter.
			mListView.addHeaderView(mViewListViewHeader);
			stationBaseAdapter = new StationToBaseAdapter(this, busStationsList);
			mListView.setAdapter(stationBaseAdapter);
			AdapterItemListener upAdapterItemListener=new AdapterItemListener(stationBaseAdapter);
			mListView.setOnItemClickListener(upAdapterItemListener);
			break;
		case 2:
			historyType = 2;
			busStationsList = (ArrayList<CoachStation>)getIntent().getSerializableExtra("sateList");
			mViewListViewHeader=LayoutInflater.from(this).inflate(R.layout.coach_station_header, null);
			mListView.addHeaderView(mViewListViewHeader);
			stationBaseAdapter = new StationToBaseAdapter(this, busStationsList);
			mListView.setAdapter(stationBaseAdapter);
			AdapterItemListener upAdapterItemListener2=new AdapterItemListener(stationBaseAdapter);
			mListView.setOnItemClickListener(upAdapterItemListener2);
			break;
		default:
			break;
		}
		
	}
	class AdapterItemListener implements AdapterView.OnItemClickListener{
		BaseAdapter mAdapter;
		public AdapterItemListener(BaseAdapter adapter){
			mAdapter=adapter;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 检查网络连接,根据网络连接的状态得到相应的操作
			if (comm.checkNetwork() == 4) {
				Toast.makeText(ManyStationsActivity.this, "无网络连接，请检查网络设置！", Toast.LENGTH_LONG).show();
			}else{
				// 第0项为列表头
				if(position==0){
					return;
				}
				//获取点击的站点
			CoachStation busStation = ((StationToBaseAdapter) mAdapter).getItem(position-1);

				startStation = busStation.getStartStation();
				
				if (mOperaIndex == 1) {
					// The single-argument URLEncoder.encode uses the platform default charset. The
					// start city goes in q, the end city in z, and the tapped station name in sf.
					param = "zt=1&q=" + URLEncoder.encode(CoachMainActivity.startCity) +
							"&z=" + URLEncoder.encode(CoachMainActivity.endCity) +
							"&sf=" + URLEncoder.encode(startStation);
				       new TripInfo_Async(ManyStationsActivity.this, comm).execute(comm.url, param);
				} else if (mOperaIndex == 2) {
					// Here the station is identified by its ID rather than its name, while the
					// start city is sent as zhan.
					param = "zt=2&zhan=" + URLEncoder.encode(CoachMainActivity.startCity)
							+ "&id=" + busStation.getStationId();
					new ContentInfo_Async(ManyStationsActivity.this, comm).execute(comm.url, param);
				}
			}
		}
		
	}
}

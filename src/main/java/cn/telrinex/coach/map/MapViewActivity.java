/*
 * Shows the bus stations nearest to the device: locate() takes the last known GPS or network fix
 * and centres the map on it, CityTask turns that fix into a city name off the main thread, and its
 * onPostExecute either opens that city's database through BusDBHelper or starts a download and
 * polls for it with waitForDB. showAround fills mAroundStations, and the list rows, the
 * StationOverlay markers and showPop all index that one list, so a list position and an overlay
 * index name the same station. onDestroy stops the polling runnable and closes the database.
 */
package cn.telrinex.coach.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.main.R;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Nearby stations: the device's last known position, its city through the
 * Geocoder, that city's bus database, the nearest stations as markers and as a list with their
 * distances. A missing database is downloaded and checked for until it is there.
 */
public class MapViewActivity extends baseActivity {
	/**
	 * At most this many stations are kept, the nearest ones after sorting.
	 */
	private static final int AROUND_COUNT = 10;
	/**
	 * Milliseconds between two database checks in waitForDB.
	 */
	private static final int DB_CHECK_DELAY = 2000;

	private MapView mMapView;
	private ListView mAroundList;
	private TextView mPopView;
	private BusDBHelper mBusDBHelper;
	private Location mLocation;
	private String mDBName;
	/**
	 * Kept in a field so onDestroy can remove it from handler; without that it would keep
	 * reposting itself after the screen is gone.
	 */
	private Runnable mCheckDB;
	/**
	 * One shared list: the adapter rows, StationOverlay.createItem/size and showPop all read it by
	 * the same index.
	 */
	private List<AroundStationBean> mAroundStations = new ArrayList<AroundStationBean>();

	public MapViewActivity() {
		// Set in the constructor, so it is in place before super.onCreate runs.
		layoutId = R.layout.map_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title bar reads the title while the base class is created.
		middleTitleText = getIntent().getStringExtra("title");
		super.onCreate(savedInstanceState);

		mMapView = (MapView) findViewById(R.id.bmapView);
		mAroundList = (ListView) findViewById(R.id.around);
		// Inflated without a parent; showPop attaches it to the map on first use, which its
		// getParent() check relies on.
		mPopView = (TextView) getLayoutInflater().inflate(R.layout.map_popview, null);
		mPopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the bubble; it stays attached to the map, and showPop makes it
				// visible again.
				mPopView.setVisibility(View.GONE);
			}
		});
		mAroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPop(position);
			}
		});
		// Created before locate(), because CityTask.onPostExecute and showAround use it.
		mBusDBHelper = new BusDBHelper(comm);

		locate();
	}

	@Override
	protected void onDestroy() {
		if (mCheckDB != null) {
			handler.removeCallbacks(mCheckDB);
		}
		if (mBusDBHelper != null) {
			mBusDBHelper.closeDB2();
		}
		super.onDestroy();
	}

	private void locate() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The GPS fix is preferred and the network fix is the fallback; either is null when that
		// provider has no last fix.
		mLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (mLocation == null) {
			mLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (mLocation == null) {
			comm.showToast("无法获取您的位置，请打开定位后重试");
			// Without a fix nothing else runs: no city lookup, no database, no list.
			return;
		}
		mMapView.getController().setZoom(16);
		// toGeoPoint takes latitude first, then longitude.
		mMapView.getController().setCenter(toGeoPoint(mLocation.getLatitude(), mLocation.getLongitude()));
		// mLocation is set before the task starts; showAround later measures every distance from
		// this same fix.
		new CityTask().execute(mLocation);
	}

	/**
	 * The Geocoder asks the network, so the city is looked up off the main thread.
	 */
	private class CityTask extends AsyncTask<Location, Void, String> {
		@Override
		protected String doInBackground(Location... params) {
			try {
				// Asks for a single result in the Chinese locale, so getLocality gives the Chinese
				// name whose "市" ending onPostExecute strips.
				List<Address> addresses = new Geocoder(MapViewActivity.this, Locale.CHINA)
						.getFromLocation(params[0].getLatitude(), params[0].getLongitude(), 1);
				if (addresses != null && addresses.size() > 0) {
					return addresses.get(0).getLocality();
				}
			} catch (Exception e) {
				// Any failure, such as no network, ends as null, which onPostExecute reports as an
				// unknown city.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String city) {
			if (city == null) {
				comm.showToast("无法获取您所在的城市，请稍后重试");
				return;
			}
			// The city table names cities without the "市" ending.
			if (city.endsWith("市")) {
				// For example "北京市" becomes "北京".
				city = city.substring(0, city.length() - 1);
			}
			// Common keeps its current city when the table does not know this one.
			comm.onReceivedCityByGps(city);
			String ecity = comm.curCityInfo.en_cityname;
			// If the names differ, the table did not know this city and curCityInfo still
			// describes another one, so its database must not be opened.
			if (!city.equals(comm.curCityInfo.cityname)) {
				comm.showToast("暂不支持" + city + "的周边站点");
				return;
			}
			// For an English name x the path is "x/x.db".
			mDBName = ecity + "/" + ecity + ".db";
			if (mBusDBHelper.openDB(mDBName)) {
				showAround();
			} else {
				comm.sendDownDB(false);
				comm.showToast("正在下载" + city + "的站点数据，下载完成后显示周边站点");
				// Polls until openDB succeeds for the same mDBName.
				waitForDB();
			}
		}
	}

	/**
	 * Checks every two seconds whether the downloaded database has arrived.
	 */
	private void waitForDB() {
		mCheckDB = new Runnable() {
			@Override
			public void run() {
				// There is no limit on attempts: polling goes on until the database opens or
				// onDestroy removes the runnable.
				if (mBusDBHelper.openDB(mDBName)) {
					showAround();
				} else {
					// Reposts itself, so mCheckDB stays the handle that onDestroy removes.
					handler.postDelayed(this, DB_CHECK_DELAY);
				}
			}
		};
		handler.postDelayed(mCheckDB, DB_CHECK_DELAY);
	}

	private void showAround() {
		// Cleared first so a repeated call does not add the stations twice.
		mAroundStations.clear();
		for (Station station : mBusDBHelper.getAllLat()) {
			// Arguments go longitude then latitude, station first (Station x, y) and device
			// second; the result is truncated to whole metres.
			int distance = (int) DistanceCalculator.getDistance(station.getXzhanbd(),
					station.getYzhanbd(), mLocation.getLongitude(), mLocation.getLatitude());
			// toGeoPoint wants latitude first, so y comes before x here.
			mAroundStations.add(new AroundStationBean(station.getZhan(),
					toGeoPoint(station.getYzhanbd(), station.getXzhanbd()), distance));
		}
		Collections.sort(mAroundStations, new Comparator<AroundStationBean>() {
			@Override
			public int compare(AroundStationBean a, AroundStationBean b) {
				// Sorts by ascending distance; Collections.sort is stable, so stations at equal
				// distance keep their database order.
				return a.distance - b.distance;
			}
		});
		if (mAroundStations.size() > AROUND_COUNT) {
			// Clearing the subList view removes those elements from the list itself, e.g. 25
			// stations leave the 10 nearest.
			mAroundStations.subList(AROUND_COUNT, mAroundStations.size()).clear();
		}

		// Old markers go first so a repeated call does not stack overlays.
		mMapView.getOverlays().clear();
		// The overlay reads mAroundStations in its constructor through populate(), so the list
		// must already be final here.
		mMapView.getOverlays().add(new StationOverlay(getResources().getDrawable(R.drawable.map_marker)));
		mMapView.invalidate();

		List<String> rows = new ArrayList<String>();
		for (AroundStationBean bean : mAroundStations) {
			// A row reads like "X站  350米".
			rows.add(bean.zhan + "  " + bean.distance + "米");
		}
		// rows in the light theme's dark text, on the list's white background
		mAroundList.setAdapter(new ArrayAdapter<String>(new ContextThemeWrapper(this,
				android.R.style.Theme_Light), android.R.layout.simple_list_item_1, rows));
	}

	private void showPop(int index) {
		// index comes from a list position or an overlay tap; both index mAroundStations.
		AroundStationBean bean = mAroundStations.get(index);
		mPopView.setText(bean.zhan + "\n距离约" + bean.distance + "米");
		// Anchored by its bottom centre at the station's point, so the bubble sits above the
		// marker.
		MapView.LayoutParams lp = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, bean.p, MapView.LayoutParams.BOTTOM_CENTER);
		// Added to the map only once; later calls only move it to the new station.
		if (mPopView.getParent() == null) {
			mMapView.addView(mPopView, lp);
		} else {
			mMapView.updateViewLayout(mPopView, lp);
		}
		mPopView.setVisibility(View.VISIBLE);
		mMapView.getController().animateTo(bean.p);
	}

	private static GeoPoint toGeoPoint(double lat, double lng) {
		// Degrees become truncated microdegrees: 39.9 gives 39900000.
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}

	private class StationOverlay extends ItemizedOverlay<OverlayItem> {

		public StationOverlay(Drawable marker) {
			super(marker);
			// populate() reads size() and createItem(i) here, so the overlay shows the list as it
			// is at construction.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			AroundStationBean bean = mAroundStations.get(i);
			return new OverlayItem(bean.p, bean.zhan, bean.distance + "米");
		}

		@Override
		public int size() {
			return mAroundStations.size();
		}

		@Override
		protected boolean onTap(int index) {
			showPop(index);
			// true marks the tap as handled by this overlay.
			return true;
		}
	}
}

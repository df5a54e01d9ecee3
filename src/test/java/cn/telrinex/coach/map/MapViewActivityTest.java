/*
 * Drives the nearby-stations feature under Robolectric, from the toolbox tab's button to the map
 * screen. The button checks the network before anything else, then asks for consent, and it can
 * remember the user's choice. The map screen reads the last known GPS fix and turns it into a city
 * through ShadowDeviceGeocoder's static answer list, which a test fills before opening the map. It
 * then downloads that city's station database if it is absent and lists the nearest stations, with
 * one map marker each. The tests share main, comm and idle() from AppTestBase.
 */
package cn.telrinex.coach.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.telrinex.coach.AppTestBase;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.toolbox.ToolboxActivity;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Nearby stations from the toolbox tab. */
@Config(shadows = ShadowDeviceGeocoder.class)
public class MapViewActivityTest extends AppTestBase {

	/**
	 * Builds the same intent that the toolbox button starts, so openMap can launch the screen
	 * directly and skip the consent flow.
	 */
	private Intent aroundIntent() {
		return new Intent(main, MapViewActivity.class).putExtra("type", "around").putExtra("title", "附近站点");
	}

	private MapViewActivity openMap(Intent intent) {
		// setup() takes the activity through create, start and resume; the idle afterwards runs
		// posted work, so toasts and adapter state can be checked at once.
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
		idle();
		return map;
	}

	@Test
	public void nearbyStationsAskOnlineConsentThenOpenTheMap() {
		// button3 brings up the toolbox tab; the idle lets its activity exist before the lookup
		// below.
		main.findViewById(R.id.button3).performClick();
		idle();
		View nearby = tab(ToolboxActivity.class).findViewById(R.id.toolbox_btn_nearby_station);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored after the offline check.
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// With no active network the button must stop with a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		nearby.performClick();
		idle();
		assertEquals("网络连接错误，请稍后重试", ShadowToast.getTextOfLatestToast());
		// No dialog appeared, which shows the network check runs before the consent prompt.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(cm).setActiveNetworkInfo(connected);
		// The order matters: negative starts nothing, positive starts the map, and neutral starts
		// it and stores the choice, which the click after the loop relies on.
		int[] answers = { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL };
		for (int answer : answers) {
			nearby.performClick();
			// Each round shows a new dialog, because no choice is stored until the neutral answer
			// in the last round.
			ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
			idle();
			Intent started = app().getNextStartedActivity();
			// Only the negative answer leaves nothing started. For BUTTON_POSITIVE, started is
			// non-null, so both sides of the comparison are false.
			assertEquals(answer == AlertDialog.BUTTON_NEGATIVE, started == null);
		}
		// 不再提示 stored the choice: the map opens without asking
		AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		nearby.performClick();
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
		Intent intent = app().getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("around", intent.getStringExtra("type"));
		assertEquals("附近站点", intent.getStringExtra("title"));
	}

	@Test
	public void mapFetchesTheMissingCityDatabaseThenShowsTheNearestStations() {
		// This fix is set as the GPS provider's last known location, which the screen reads.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9139);
		here.setLongitude(116.4040);
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Address address = new Address(Locale.CHINA);
		address.setLocality("北京市");
		// The list is static and shared by every Geocoder, so it is cleared before this test's
		// address is added.
		ShadowDeviceGeocoder.answer.clear();
		ShadowDeviceGeocoder.answer.add(address);

		File db = new File(comm.getBusAppDataPath() + "beijing/beijing.db");
		// The database must be absent so that the screen takes the download path.
		assertFalse(db.exists());
		MapViewActivity map = openMap(aroundIntent());
		// The locality 北京市 becomes en_cityname "beijing", which also names the folder and file
		// checked below.
		assertEquals("beijing", comm.curCityInfo.en_cityname);
		assertEquals("正在下载北京的站点数据，下载完成后显示周边站点", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) map.findViewById(R.id.around);
		// The download runs off the main thread. Each of at most 100 rounds advances the main
		// looper by 2 s and sleeps 50 ms of real time, and the loop stops as soon as the list has
		// an adapter.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			sleep(50);
		}
		assertTrue(db.exists());
		// 15 placed stations (one without coordinates is left out), the 10 nearest listed
		assertEquals(10, list.getAdapter().getCount());
		// Rows read "name  distance米", nearest first, so item 0 is the closest station at 329 m.
		assertEquals("天安门东  329米", list.getAdapter().getItem(0));
		assertEquals("东单路口西  1451米", list.getAdapter().getItem(2));

		MapView mapView = (MapView) map.findViewById(R.id.bmapView);
		// The station markers are the first overlay, with one marker per listed station, so their
		// count matches the list's 10.
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) mapView.getOverlays().get(0);
		assertEquals(10, markers.size());
		assertEquals("前门(大栅栏)", markers.getItem(1).getTitle());
	}

	@Test
	public void noKnownLocationGivesToast() {
		// No last known location is set in this test.
		MapViewActivity map = openMap(aroundIntent());
		assertEquals("无法获取您的位置，请打开定位后重试", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) map.findViewById(R.id.around)).getAdapter());
		// The city stays empty, so no database download can start.
		assertEquals("", comm.curCityInfo.en_cityname);
	}
}

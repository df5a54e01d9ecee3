/*
 * Exercises the coach module's settings tab, its Config.sync, the start-up sync thread and the
 * Wi-Fi receiver on the AppTestBase app and its test data server. Results are read from the config
 * params stored under BUS, from httpDownloadThread.LastdownId and from the city database file on
 * disk. Some tests build a new mainActivity and rebind main and comm to App.comm to act as an app
 * restart, and endSync must run first so earlier sync threads stop. Tests that count downloads
 * first set the coach Config's syncCycle to SYNC_CYCLE_OFF, so that no start sync changes
 * LastdownId under them.
 */
package cn.telrinex.coach.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telrinex.coach.AppTestBase;
import cn.telrinex.coach.Config;
import cn.telrinex.coach.activity.CoachSettingActivity;
import cn.telrinex.coach.comm.MSG;
import cn.telrinex.coach.comm.cityInfo;
import cn.telrinex.coach.comm.httpDownloadThread;
import cn.telrinex.coach.comm.log.LogDBHelper;
import cn.telrinex.coach.comm.moduleConfig;
import cn.telrinex.coach.comm.syncNotifyInfo;
import cn.telrinex.coach.comm.syncThread;
import cn.telrinex.coach.main.App;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.main.mainActivity;
import cn.telrinex.coach.map.MapSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dataserver.DataServer;

/** The settings tab, the modules' background sync and the Wi-Fi receiver. */
public class SettingsAndSyncTest extends AppTestBase {

	/**
	 * The config package under which every coach setting asserted here is stored and read.
	 */
	private static final String BUS = Config.BUSCONFIGPACKGAENAME;

	/**
	 * Today's date in the yyyy-MM-dd form also used for lastupdatedate, so the stamps compare as
	 * plain strings.
	 */
	private String today() {
		return comm.getSysDate("yyyy-MM-dd");
	}

	/**
	 * The Menu key on the main form opens the settings tab. idle runs the posted UI work before
	 * the tab is looked up.
	 */
	private void openSettings() {
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
	}

	@Test
	public void settingsTabTogglesUpdateOptionsAndShowsMapHelp() {
		// Wi-Fi is connected so that turning Wi-Fi update on below can download at once.
		network(ConnectivityManager.TYPE_WIFI);
		comm.curCityInfo = new cityInfo("beijing", "北京");
		Config.getInstance(comm).syncCycle = Config.SYNC_CYCLE_OFF; // no start sync in the way
		openSettings();
		CoachSettingActivity coach = tab(CoachSettingActivity.class);
		View auto = coach.findViewById(R.id.bus_autoupdate_settingButton);
		View interval = coach.findViewById(R.id.buttonAutoDetectInterval);
		TextView intervalText = (TextView) coach.findViewById(R.id.intervalText);
		assertEquals("每天自动检测", intervalText.getText().toString());

		// Auto update starts on, so the first click turns it off and hides both interval views,
		// and the second click restores them.
		auto.performClick();
		assertEquals("false", comm.getConfigParams(BUS, "busAutoUpdate", ""));
		assertEquals(View.GONE, interval.getVisibility());
		assertEquals(View.GONE, intervalText.getVisibility());
		auto.performClick();
		assertEquals("true", comm.getConfigParams(BUS, "busAutoUpdate", ""));
		assertEquals(View.VISIBLE, interval.getVisibility());
		assertEquals(View.VISIBLE, intervalText.getVisibility());

		// The interval dialog has four items. Picking item 3 stores "3", restamps lastupdatedate
		// with today, relabels the interval and dismisses the dialog.
		interval.performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, choose.getListView().getAdapter().getCount());
		shadowOf(choose).clickOnItem(3);
		assertEquals("3", comm.getConfigParams(BUS, "autoDetectInterval", ""));
		assertEquals(today(), comm.getConfigParams(BUS, "lastupdatedate", ""));
		assertEquals("每周自动检测", intervalText.getText().toString());
		assertFalse(choose.isShowing());

		View wifi = coach.findViewById(R.id.bus_wifiAutoUpdate_settingButton);
		wifi.performClick();
		assertEquals("true", comm.getConfigParams(BUS, "isWifiUpdate", ""));
		File db = new File(comm.getBusAppDataPath() + "beijing/beijing.db");
		// Turning Wi-Fi update on started a background download of the city database, and
		// waitDownloads lets it finish before the file is checked.
		waitDownloads();
		assertTrue(db.exists());
		wifi.performClick();
		assertEquals("false", comm.getConfigParams(BUS, "isWifiUpdate", ""));
		// The off toast is posted, so it only appears after idle.
		idle();
		assertEquals("wifi自动更新已经关闭", ShadowToast.getTextOfLatestToast());

		// The map settings tab's offline-map button answers with a help dialog, checked by its
		// title.
		tab(MapSettingActivity.class).findViewById(R.id.buttonOffLineMap).performClick();
		assertEquals("离线地图设置方法", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// back on the tab, each settings view shows once again
		main.findViewById(R.id.button1).performClick();
		idle();
		// Reopening settings must not add the views again: each content box holds one child, and
		// the coach box's child is the coach activity's own decor view.
		openSettings();
		settingActivity setting = tab(settingActivity.class);
		ViewGroup coachBox = (ViewGroup) setting.findViewById(R.id.setting_content);
		assertEquals(1, coachBox.getChildCount());
		assertSame(coach.getWindow().getDecorView(), coachBox.getChildAt(0));
		assertEquals(1, ((ViewGroup) setting.findViewById(R.id.map_setting_content)).getChildCount());
	}

	@Test
	public void coachSyncFetchesTheCityDatabaseOnAnyConnection() {
		// Rounds 1 to 4 use mobile, Wi-Fi, Ethernet and no network, and checkNetwork must return
		// the round number. For example, round 2 uses TYPE_WIFI, expects 2, downloads and posts no
		// UPDATENOTIFY.
		Config coach = Config.getInstance(comm);
		coach.syncCycle = Config.SYNC_CYCLE_OFF;
		comm.curCityInfo = new cityInfo("beijing", "北京");
		comm.setConfigParams(BUS, "isWifiUpdate", "true");
		int[] types = { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI,
				ConnectivityManager.TYPE_ETHERNET, -1 };
		for (int state = 1; state <= 4; state++) {
			network(types[state - 1]);
			assertEquals(state, comm.checkNetwork());
			// Clearing the stamp each round lets the assert below tell whether this round's sync
			// stamped it.
			comm.setConfigParams(BUS, "lastupdatedate", "");
			int last = httpDownloadThread.LastdownId;
			// NOW_ON asks for an immediate sync, and after it sync must have set the cycle back to
			// OFF.
			coach.syncCycle = Config.SYNC_CYCLE_NOW_ON;
			assertEquals(0, coach.sync());
			assertEquals(Config.SYNC_CYCLE_OFF, coach.syncCycle);
			// With any connection (rounds 1 to 3) the stamp becomes today and one download starts;
			// with none, neither changes.
			assertEquals(state < 4 ? today() : "", comm.getConfigParams(BUS, "lastupdatedate", ""));
			assertEquals(state < 4 ? last + 1 : last, httpDownloadThread.LastdownId);
			waitDownloads();
			// on a mobile network the download shows its notice; a Wi-Fi update runs quietly
			assertEquals(state == 1, comm.handler.hasMessages(MSG.UPDATENOTIFY));
			// idle drains the handler, so the next round's hasMessages check starts clear.
			idle();
		}
		// The file exists after the loop because the three connected rounds fetched it.
		assertTrue(new File(comm.getBusAppDataPath() + "beijing/beijing.db").exists());
	}

	@Test
	public void startSyncOnWifiStampsTheUpdateAndUploadsQueuedRowsOnce() throws Exception {
		// the first form's sync thread ends before the app starts again on Wi-Fi
		endSync();
		// Wi-Fi with Wi-Fi update on lets the start sync stamp the update.
		network(ConnectivityManager.TYPE_WIFI);
		comm.setConfigParams(BUS, "isWifiUpdate", "true");
		// Queues one row in the feedback table and one in correctlocation, creating
		// correctlocation first if it does not exist, for the start sync to upload.
		LogDBHelper log = new LogDBHelper(comm, FEEDBACK_TABLE);
		log.execSql("CREATE TABLE if not exists correctlocation (_id integer primary key autoincrement,_content nvarchar(2000),_time time)");
		log.getWritableDatabase().execSQL("insert into feedback(_content) values(?)", new Object[] { "站名有误" });
		log.getWritableDatabase().execSQL("insert into correctlocation(_content) values(?)", new Object[] { "116.40,39.90" });
		// ON makes the coming start-up run its sync.
		Config.getInstance(comm).syncCycle = Config.SYNC_CYCLE_ON;

		// A new main form acts as a restart, and comm is rebound to the new App.comm.
		main = Robolectric.buildActivity(mainActivity.class).setup().get();
		comm = App.comm;
		// Polls for up to 400 × 50 ms, about 20 s, until the server has two posts and both tables
		// are empty.
		for (int i = 0; i < 400 && (DataServer.posts().size() < 2 || rows(log, "feedback") + rows(log, "correctlocation") > 0); i++) {
			sleep(50);
			idle();
		}
		assertEquals(today(), comm.getConfigParams(BUS, "lastupdatedate", ""));
		assertEquals(Config.SYNC_CYCLE_OFF, Config.getInstance(comm).syncCycle);
		List<String> posted = new ArrayList<String>();
		for (Map<String, String> p : DataServer.posts())
			posted.add(p.get("action") + ":" + p.get("content"));
		// Feedback goes up with action 3 and the location correction with action 4, each once and
		// in that order.
		assertEquals("[3:站名有误, 4:116.40,39.90]", posted.toString());
		assertEquals(0, rows(log, "feedback") + rows(log, "correctlocation"));
		// After uploading, the feedback and map modules both report a sync cycle of 0.
		assertEquals(0, cn.telrinex.coach.feedback.Config.getInstance(comm).sync_cycle());
		assertEquals(0, cn.telrinex.coach.map.Config.getInstance(comm).sync_cycle());
		log.close();
	}

	@Test
	public void startUpCheckFollowsTheSettingsWithTheCityOfTheLastRun() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		endSync();
		// Sets the city that the restarted app must pick up again as the last run's city, as the
		// assert after each restart checks.
		comm.onReceivedCityByGps("北京");
		File db = new File(comm.getBusAppDataPath() + "beijing/beijing.db");
		// auto update, interval, days since the last update, fetched
		String[][] cases = { { "true", "1", "2", "yes" }, { "true", "3", "3", "no" }, { "false", "0", "9", "no" } };
		for (String[] c : cases) {
			// Stops the previous run's threads before deleting the file they may still be writing.
			endSync();
			db.delete();
			// The last update date is now minus c[2] days at 86400000 ms a day. For "2" this is
			// the date two days back.
			String last = new java.text.SimpleDateFormat("yyyy-MM-dd").format(
					new java.util.Date(System.currentTimeMillis() - Long.parseLong(c[2]) * 86400000L));
			comm.setConfigParams(BUS, "busAutoUpdate", c[0]);
			comm.setConfigParams(BUS, "autoDetectInterval", c[1]);
			comm.setConfigParams(BUS, "lastupdatedate", last);
			int lastId = httpDownloadThread.LastdownId;
			// a new process: new modules, a new Common
			ReflectionHelpers.setStaticField(Config.class, "instance", null);
			main = Robolectric.buildActivity(mainActivity.class).setup().get();
			comm = App.comm;
			assertEquals("beijing", comm.curCityInfo.en_cityname);
			// Waits up to 200 × 50 ms, about 10 s, for the start sync to set its cycle to OFF.
			for (int i = 0; i < 200 && Config.getInstance(comm).syncCycle != Config.SYNC_CYCLE_OFF; i++)
				sleep(50);
			waitDownloads();
			assertEquals(c[3], db.exists() ? "yes" : "no");
			// A fetch moves LastdownId by one and stamps today. Otherwise both the id and the
			// stored date stay as they were.
			assertEquals(c[3].equals("yes") ? lastId + 1 : lastId, httpDownloadThread.LastdownId);
			assertEquals(c[3].equals("yes") ? today() : last, comm.getConfigParams(BUS, "lastupdatedate", ""));
		}
	}

	/** Ends this run's sync threads, as the app's end does. */
	private void endSync() throws InterruptedException {
		// Sets the end flag, then joins each live syncThread for up to 5 s. A join that times out
		// raises nothing, so a thread still running is not reported.
		comm.endThread = true;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof syncThread)
				t.join(5000);
	}

	@Test
	public void syncNoticeIsShownAndClearedThroughTheMainForm() {
		// The one-element array lets the test swap what the module reports while the sync thread
		// keeps polling sync_notify.
		final syncNotifyInfo[] notice = { new syncNotifyInfo("正在同步", "数据同步", "北京数据") };
		moduleConfig module = new moduleConfig(comm) {
			public boolean inMainView() {
				return false;
			}

			public Class<?> defaultActivity() {
				return null;
			}

			public View get_setting_view() {
				return null;
			}

			public int sync_cycle() {
				return 3600;
			}

			public int sync() {
				return 0;
			}

			public List<Class<?>> activityList() {
				return null;
			}

			public syncNotifyInfo sync_notify() {
				return notice[0];
			}
		};
		List<moduleConfig> modules = new ArrayList<moduleConfig>();
		modules.add(module);
		// startUpdateNotify polls the module list and posts SYNCNOTIFY or SYNCNOTIFYCLEAR to the
		// main form's handler.
		new syncThread(modules, comm, 0).startUpdateNotify();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is read from syncThread's static syncnotifyid, so the test looks up
		// the same notice.
		int id = (Integer) ReflectionHelpers.getStaticField(syncThread.class, "syncnotifyid");
		syncNotifyInfo shown = notice[0];
		// an empty status-bar title clears the notice as no notice does; the same one shows again
		for (syncNotifyInfo gone : new syncNotifyInfo[] { new syncNotifyInfo("", "", ""), null }) {
			// The notice is restored before each wait so the same notice shows again after it was
			// cleared.
			notice[0] = shown;
			waitMessage(MSG.SYNCNOTIFY);
			assertEquals("数据同步", shadowOf(shadowOf(nm).getNotification(id)).getContentTitle().toString());
			notice[0] = gone;
			waitMessage(MSG.SYNCNOTIFYCLEAR);
			assertEquals(null, shadowOf(nm).getNotification(id));
		}
	}

	/**
	 * Polls up to 100 × 50 ms, about 5 s, for the message, then idle handles it; a message that
	 * never comes fails the next assert.
	 */
	private void waitMessage(int what) {
		for (int i = 0; i < 100 && !main.handler.hasMessages(what); i++)
			sleep(50);
		idle();
	}

	@Test
	public void wifiReceiverFetchesTheDatabaseOnlyWhenWifiUpdateIsOn() {
		// OFF keeps the start sync from adding downloads to LastdownId.
		Config.getInstance(comm).syncCycle = Config.SYNC_CYCLE_OFF;
		comm.curCityInfo = new cityInfo("beijing", "北京");
		Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(
				WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Intent disconnected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(
				WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		int last = httpDownloadThread.LastdownId;
		// With Wi-Fi update not set, a connected broadcast starts no download.
		RuntimeEnvironment.getApplication().sendBroadcast(connected);
		idle();
		assertEquals(last, httpDownloadThread.LastdownId);

		comm.setConfigParams(BUS, "isWifiUpdate", "true");
		// Once Wi-Fi update is on, a disconnect still starts nothing, and a connect starts exactly
		// one download.
		RuntimeEnvironment.getApplication().sendBroadcast(disconnected);
		idle();
		assertEquals(last, httpDownloadThread.LastdownId);
		RuntimeEnvironment.getApplication().sendBroadcast(connected);
		idle();
		assertEquals(last + 1, httpDownloadThread.LastdownId);
		waitDownloads();
		assertTrue(new File(comm.getBusAppDataPath() + "beijing/beijing.db").exists());
	}
}

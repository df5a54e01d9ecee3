package cn.telrinex.coach.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.telrinex.coach.AppTestBase;
import cn.telrinex.coach.activity.CoachMainActivity;
import cn.telrinex.coach.activity.CoachSettingActivity;
import cn.telrinex.coach.comm.MSG;
import cn.telrinex.coach.comm.httpDownloadFinishListener;
import cn.telrinex.coach.comm.httpDownloadThread;
import cn.telrinex.coach.comm.syncThread;
import cn.telrinex.coach.comm.cityInfo;
import cn.telrinex.coach.map.MapSettingActivity;
import cn.telrinex.coach.setting.settingActivity;
import cn.telrinex.coach.toolbox.ToolboxActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import dataserver.DataServer;

public class MainActivityTest extends AppTestBase {

	@Test
	public void launcherShowsCoachSearchInsideMainForm() {
		assertSame(main, comm.mainForm);
		CoachMainActivity search = (CoachMainActivity) current();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.mainContent);
		assertSame(search.getWindow().getDecorView(), content.getChildAt(0));
		assertTrue(((RadioButton) search.findViewById(R.id.radioButtonBusMainTransfer)).isChecked());
		assertNotNull(search.findViewById(R.id.editTextExBusMainTransferStart));
		assertNotNull(search.findViewById(R.id.editTextExBusMainTransferEnd));
		assertNotNull(search.findViewById(R.id.buttonExBusMainTransfer));
		assertNotNull(search.findViewById(R.id.radioButtonBusMainStation));
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout_train_recommend).getVisibility());
		assertTrue(main.findViewById(R.id.button1).isSelected());
		assertFalse(comm.startCityNameList.isEmpty());
		// modules registered with this Common, and its sync thread running
		assertSame(comm, cn.telrinex.coach.Config.getInstance(null).comm);
		assertSame(comm, cn.telrinex.coach.feedback.Config.getInstance(null).comm);
		boolean syncing = false;
		for (Thread t : Thread.getAllStackTraces().keySet())
			syncing |= t instanceof syncThread && t.isAlive()
					&& ReflectionHelpers.getField(t, "comm") == comm;
		assertTrue(syncing);
	}

	@Test
	public void barButtonsAndMenuKeySwitchTabs() {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.mainContent);
		main.findViewById(R.id.button3).performClick();
		idle();
		assertSame(tab(ToolboxActivity.class).getWindow().getDecorView(), content.getChildAt(0));
		assertTrue(main.findViewById(R.id.button3).isSelected());

		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		settingActivity setting = tab(settingActivity.class);
		assertSame(setting.getWindow().getDecorView(), content.getChildAt(0));
		// the settings views are the module screens' windows, put into the settings containers
		assertSame(setting.findViewById(R.id.setting_content),
				tab(CoachSettingActivity.class).getWindow().getDecorView().getParent());
		assertSame(setting.findViewById(R.id.map_setting_content),
				tab(MapSettingActivity.class).getWindow().getDecorView().getParent());

		main.findViewById(R.id.button1).performClick();
		idle();
		assertTrue(current() instanceof CoachMainActivity);
		assertEquals(0, ((ViewGroup) setting.findViewById(R.id.setting_content)).getChildCount());
	}

	@Test
	public void checkNetworkTellsConnectionKind() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		int[][] cases = { { ConnectivityManager.TYPE_MOBILE, 1 }, { ConnectivityManager.TYPE_WIFI, 2 },
				{ ConnectivityManager.TYPE_ETHERNET, 3 } };
		for (int[] c : cases) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					c[0], 0, true, NetworkInfo.State.CONNECTED));
			assertEquals(c[1], comm.checkNetwork());
		}
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(4, comm.checkNetwork());
		assertFalse(comm.checkNetwork2());
	}

	@Test
	public void dateIntervalAndHalfWidthText() {
		assertEquals(2, comm.calculateInterval("2012-03-01", "2012-02-28", "yyyy-MM-dd"));
		assertEquals(2, comm.calculateInterval("2012-02-28", "2012-03-01", "yyyy-MM-dd"));
		assertEquals(0, comm.calculateInterval("soon", "2012-02-28", "yyyy-MM-dd"));
		assertEquals("AB12 (北京)", comm.toDBC("ＡＢ１２　（北京）"));
	}

	@Test
	public void httpRepliesBodyOrEmptyText() {
		assertEquals("1", comm.HttpPost("http://mobile.example/getPost.php", "action=3&content=好&imei=1"));
		assertEquals("好", DataServer.posts().get(0).get("content"));
		assertEquals("", comm.HttpGet("http://mobile.example/apps/", "none.apk"));
		assertEquals("", comm.HttpGet("http://127.0.0.1:1/wap.php?zt=1"));
	}

	@Test
	public void downloadsTakeNextIdsAndAKilledOneLeavesNoFile() throws Exception {
		String dir = comm.getAppDataPath() + "update/";
		final int[] results = { -1, -1 };
		final CountDownLatch done = new CountDownLatch(2);
		int next = httpDownloadThread.LastdownId + 1;
		comm.killDownload(next + 1);
		int a = comm.Download(comm.BUS_DOWN_URL, dir, "a.apk", false, false, "a", finish(results, 0, done));
		int b = comm.Download(comm.MTR_DOWN_URL, dir, "b.apk", false, false, "b", finish(results, 1, done));
		assertEquals(next, a);
		assertEquals(next + 1, b);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(0, results[0]);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/apps/bus.apk").toPath()),
				Files.readAllBytes(new File(dir + "a.apk").toPath()));
		assertFalse(new File(dir + "b.apk").exists());
	}

	private static httpDownloadFinishListener finish(final int[] results, final int i, final CountDownLatch done) {
		return new httpDownloadFinishListener() {
			public void onFinish(int result) {
				results[i] = result;
				done.countDown();
			}
		};
	}

	@Test
	public void cityDatabaseIsFetchedOnlyForAKnownCity() {
		int last = httpDownloadThread.LastdownId;
		comm.sendDownDB(false);
		assertEquals(last, httpDownloadThread.LastdownId);
		comm.curCityInfo = new cityInfo("beijing", "北京");
		comm.sendDownDB(true);
		File db = new File(comm.getBusAppDataPath() + "beijing/beijing.db");
		for (int i = 0; i < 200 && !db.exists(); i++)
			sleep(50);
		assertEquals(new File("stubs/server/files/db/beijing.db").length(), db.length());
	}

	@Test
	public void downloadNoticeShowsProgressUntilCleared() {
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle data = new Bundle();
		data.putString("downloadDescription", "北京数据");
		data.putInt("fileSize", 4096);
		data.putInt("downSize", 1024);
		data.putString("per", "25");
		data.putInt("downid", 9999);
		Message msg = comm.handler.obtainMessage(MSG.UPDATENOTIFY);
		msg.setData(data);
		msg.sendToTarget();
		idle();
		Notification n = shadowOf(nm).getNotification(9999);
		View v = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(main));
		assertEquals("北京数据", ((TextView) v.findViewById(R.id.textViewNotificationTitle)).getText().toString());
		assertEquals("25%", ((TextView) v.findViewById(R.id.textViewNotificationPercent)).getText().toString());

		msg = comm.handler.obtainMessage(MSG.CLEARNOTIFY);
		msg.setData(data);
		msg.sendToTarget();
		idle();
		assertNull(shadowOf(nm).getNotification(9999));
	}
}

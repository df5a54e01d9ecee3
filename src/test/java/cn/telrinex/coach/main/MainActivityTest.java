/*
 * Robolectric tests of the launcher form that AppTestBase starts: the first tab hosting the coach
 * search window, tab switching by bar buttons and the menu key, two Common helpers, and the
 * download queue with its ids, kill list and progress notification. Each test begins from the
 * state startApp builds and calls idle() so the looper and AsyncTasks settle before it checks
 * anything.
 */
package cn.telrinex.coach.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
import cn.telrinex.coach.map.MapSettingActivity;
import cn.telrinex.coach.setting.settingActivity;
import cn.telrinex.coach.toolbox.ToolboxActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

	@Test
	public void launcherShowsCoachSearchInsideMainForm() {
		CoachMainActivity search = (CoachMainActivity) current();
		ViewGroup content = (ViewGroup) main.findViewById(R.id.mainContent);
		// A tab's decor view is put straight into mainContent, so its first child is the search
		// window itself.
		assertSame(search.getWindow().getDecorView(), content.getChildAt(0));
		assertTrue(((RadioButton) search.findViewById(R.id.radioButtonBusMainTransfer)).isChecked());
		assertEquals(View.VISIBLE, search.findViewById(R.id.layout_train_recommend).getVisibility());
		assertTrue(main.findViewById(R.id.button1).isSelected());
		assertFalse(comm.startCityNameList.isEmpty());
		// modules registered with this Common
		assertSame(comm, cn.telrinex.coach.Config.getInstance(null).comm);
		assertSame(comm, cn.telrinex.coach.feedback.Config.getInstance(null).comm);
	}

	@Test
	public void barButtonsAndMenuKeySwitchTabs() {
		ViewGroup content = (ViewGroup) main.findViewById(R.id.mainContent);
		main.findViewById(R.id.button3).performClick();
		idle();
		assertSame(tab(ToolboxActivity.class).getWindow().getDecorView(), content.getChildAt(0));
		assertTrue(main.findViewById(R.id.button3).isSelected());

		// The menu key opens the settings tab, which the next lines check.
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
		// Going back to the first tab empties the settings container, so the module settings views
		// are detached again.
		assertEquals(0, ((ViewGroup) setting.findViewById(R.id.setting_content)).getChildCount());
	}

	@Test
	public void dateIntervalAndHalfWidthText() {
		// 2012 is a leap year, so 2012-02-28 to 2012-03-01 is 2 days (via 29 February).
		assertEquals(2, comm.calculateInterval("2012-03-01", "2012-02-28", "yyyy-MM-dd"));
		// An unparseable date gives 0 instead of throwing.
		assertEquals(0, comm.calculateInterval("soon", "2012-02-28", "yyyy-MM-dd"));
		// Full-width letters, digits, space and brackets turn half-width; the Chinese characters
		// stay as they are.
		assertEquals("AB12 (北京)", comm.toDBC("ＡＢ１２　（北京）"));
	}

	@Test
	public void downloadsTakeNextIdsAndAKilledOneLeavesNoFile() throws Exception {
		String dir = comm.getAppDataPath() + "update/";
		final int[] results = { -1, -1 };
		final CountDownLatch done = new CountDownLatch(2);
		// Ids are handed out in sequence after LastdownId, so the two downloads below get next and
		// next+1.
		int next = httpDownloadThread.LastdownId + 1;
		// The kill is registered before b is even queued; AppTestBase empties the kill list before
		// each test.
		comm.killDownload(next + 1);
		int a = comm.Download(comm.BUS_DOWN_URL, dir, "a.apk", false, false, "a", finish(results, 0, done));
		int b = comm.Download(comm.MTR_DOWN_URL, dir, "b.apk", false, false, "b", finish(results, 1, done));
		assertEquals(next, a);
		assertEquals(next + 1, b);
		// Both listeners, the killed download's too, must report within 10 seconds.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// 0 is a completed download; a's file must then match the server's bus.apk byte for byte.
		assertEquals(0, results[0]);
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/apps/bus.apk").toPath()),
				Files.readAllBytes(new File(dir + "a.apk").toPath()));
		assertFalse(new File(dir + "b.apk").exists());
	}

	/**
	 * Stores the result in its own slot and counts down the shared latch.
	 */
	private static httpDownloadFinishListener finish(final int[] results, final int i, final CountDownLatch done) {
		return new httpDownloadFinishListener() {
			public void onFinish(int result) {
				results[i] = result;
				done.countDown();
			}
		};
	}

	@Test
	public void downloadNoticeShowsProgressUntilCleared() {
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		int id = comm.Download(comm.BUS_DOWN_URL, comm.getAppDataPath() + "update/", "n.apk", true, false, "公交", null);
		// Waits up to about 5 seconds for the download thread to post a progress message, then
		// runs the looper so the notification is built.
		for (int i = 0; i < 100 && !comm.handler.hasMessages(MSG.UPDATENOTIFY); i++)
			sleep(50);
		shadowOf(getMainLooper()).idle();
		Notification n = shadowOf(nm).getNotification(id);
		// Inflates the notification's RemoteViews to read the texts it shows.
		View v = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(main));
		assertEquals("公交", ((TextView) v.findViewById(R.id.textViewNotificationTitle)).getText().toString());
		// The progress text is digits followed by "%" or "K", such as "42%" or "512K".
		assertTrue(((TextView) v.findViewById(R.id.textViewNotificationPercent)).getText().toString().matches("\\d+[%K]"));

		// After the clear message is handled, the notification must be gone.
		for (int i = 0; i < 100 && !comm.handler.hasMessages(MSG.CLEARNOTIFY); i++)
			sleep(50);
		idle();
		assertNull(shadowOf(nm).getNotification(id));
	}
}

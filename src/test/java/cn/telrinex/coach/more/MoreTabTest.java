/*
 * Tests the more tab (update check, feedback, about, weibo, exit), the shared download queue, and
 * the exchange page. The update check and the downloads run on other threads and post back to the
 * main looper. For that reason waitToast and waitDialog poll up to 200 times, sleeping 50 ms and
 * idling each time. held() builds a finish callback that blocks on a latch, so a download keeps
 * the queue busy while a test watches what waits behind it. DataServer's latest version can be set
 * and the posts it received can be read. Unless a test changes it, the installed version 2.1 is
 * offered 2.2.
 */
package cn.telrinex.coach.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.telrinex.coach.AppTestBase;
import cn.telrinex.coach.about.aboutActivity;
import cn.telrinex.coach.ad.activity.ExchangeActivity;
import cn.telrinex.coach.comm.EditTextEx;
import cn.telrinex.coach.comm.httpDownloadFinishListener;
import cn.telrinex.coach.comm.log.LogDBHelper;
import cn.telrinex.coach.feedback.feedbackActivity;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.main.mainActivity;
import cn.telrinex.coach.toolbox.ToolboxActivity;
import cn.telrinex.coach.update.Update;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dataserver.DataServer;

/** The more tab (update, feedback, about, weibo, exit), downloads, the exchange page. */
public class MoreTabTest extends AppTestBase {

	/**
	 * button4 shows the more tab; the idle lets the tab's activity exist before tab() fetches it.
	 */
	private moreActivity openMore() {
		main.findViewById(R.id.button4).performClick();
		idle();
		return tab(moreActivity.class);
	}

	private void waitToast(String text) {
		// Gives up after about 10 s. Passing the text as the message makes a failure name the
		// toast that never came.
		for (int i = 0; i < 200 && !ShadowToast.showedToast(text); i++) {
			sleep(50);
			idle();
		}
		assertTrue(text, ShadowToast.showedToast(text));
	}

	/** Waits for an alert dialog other than the one given and returns it. */
	private AlertDialog waitDialog(AlertDialog other) {
		// Stops once a dialog exists and it is not `other`. Passing null waits for any dialog;
		// passing the previous dialog waits for the next one.
		for (int i = 0; i < 200 && (ShadowAlertDialog.getLatestAlertDialog() == null
				|| ShadowAlertDialog.getLatestAlertDialog() == other); i++) {
			sleep(50);
			idle();
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Fails when the 10 s ran out with only the old dialog showing.
		assertNotSame(other, d);
		return d;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A download whose finish blocks until released, so it keeps its turn in the queue. */
	private static httpDownloadFinishListener held(final CountDownLatch release, final int[] result) {
		// The state is stored before blocking, so a test can read it while the callback still
		// holds the queue.
		return new httpDownloadFinishListener() {
			public void onFinish(int state) {
				result[0] = state;
				try {
					// The wait is capped at 20 s. An interrupt is swallowed, and the callback
					// simply returns.
					release.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		};
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndRejectedByThePackageCheck() {
		openMore().findViewById(R.id.more_buttonCheckupdate).performClick();
		// The server offers 2.2 against the installed 2.1, as the row below shows.
		AlertDialog offer = waitDialog(null);
		assertEquals("您的8684长途有可用更新", shadowOf(offer).getTitle().toString());
		ListView list = (ListView) offer.findViewById(R.id.listViewUpdate);
		// Position 0 is built straight from the adapter, without needing a layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("当前版本: 2.1", text(row, R.id.textViewUpdateCurVer));
		assertEquals("最新版本: 2.2", text(row, R.id.textViewUpdateVer));
		assertEquals("更新内容:\n版本 2.2", text(row, R.id.textViewUpdateAPPChangelog));

		// In this dialog the negative button starts the download; the positive one skips the
		// version, as a later test shows.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		AlertDialog downloading = waitDialog(offer);
		// The fetched package fails the check, so no c.apk is kept, no installer is started and
		// the progress dialog closes.
		waitToast("安装包校验失败，请稍后重试");
		assertFalse(new File(comm.getAppDataPath() + "update/c.apk").exists());
		assertNull(app().getNextStartedActivity());
		assertFalse(downloading.isShowing());
	}

	@Test
	public void sameVersionOrNoNetworkShowsOnlyAToast() {
		// The server's latest version equals the installed 2.1.
		DataServer.setLatestVersion("2.1");
		moreActivity more = openMore();
		more.findViewById(R.id.more_buttonCheckupdate).performClick();
		waitToast("您的程序已是最新版本");
		// After this call the same check reports a network error instead.
		network(-1);
		more.findViewById(R.id.more_buttonCheckupdate).performClick();
		waitToast("网络异常,请检查网络设置");
		// Neither case opened a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateServerDownIsReportedAndTheWaitingDialogCloses() throws Exception {
		moreActivity more = openMore();
		// The request of the check then fails, and the failure is reported as a network error.
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		more.findViewById(R.id.more_buttonCheckupdate).performClick();
		waitToast("网络异常,请检查网络设置");
		// The dialog is handed to checkUpdate so the test can see that a failed check dismisses
		// it.
		final ProgressDialog wait = ProgressDialog.show(more, "", "");
		final Update manual = new Update(more, comm);
		// Cleared so that the toast found next comes from this second check.
		ShadowToast.reset();
		// checkUpdate blocks on network I/O, so it runs on its own thread, and join waits at most
		// 10 s for it.
		Thread check = new Thread(new Runnable() {
			public void run() {
				// This call differs from the automatic one below only in the third argument and
				// the waiting dialog.
				manual.checkUpdate(false, null, false, wait);
			}
		});
		check.start();
		check.join(10000);
		waitToast("网络异常,请检查网络设置");
		assertFalse(wait.isShowing());
		// A failed check must not also report that the app is up to date.
		assertFalse(ShadowToast.showedToast("您的程序已是最新版本"));
	}

	@Test
	public void skippedVersionIsStoredAndPassedOverByTheAutomaticCheck() throws Exception {
		moreActivity more = openMore();
		more.findViewById(R.id.more_buttonCheckupdate).performClick();
		AlertDialog offer = waitDialog(null);
		// The positive button skips the offered version and stores 2.2 as SkipVer.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2.2", comm.getConfigParams(Update.UPDATEPACKGENAME, "SkipVer", ""));
		waitToast("如需更新，请检测更新");

		final Update auto = new Update(more, comm);
		Thread check = new Thread(new Runnable() {
			public void run() {
				// The third argument is true and no dialog is passed. With SkipVer equal to the
				// server's 2.2, no offer should follow.
				auto.checkUpdate(false, null, true, null);
			}
		});
		// The count is taken before the thread starts, so any new toast is noticed.
		int toasts = ShadowToast.shownToastCount();
		check.start();
		check.join(10000);
		for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			sleep(50);
			idle();
		}
		assertEquals("检查更新中,请稍候", ShadowToast.getTextOfLatestToast());
		// The extra time lets a late dialog appear; assertSame then shows that none did.
		sleep(300);
		idle();
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backDuringTheUpdateDownloadAsksAndCancelsIt() {
		// another download holds the queue, so the update waits its turn
		CountDownLatch release = new CountDownLatch(1);
		// A bus.apk download whose finish blocks until release, so the update download has to
		// queue behind it.
		comm.Download(comm.BUS_DOWN_URL, comm.getAppDataPath() + "apps/", "bus.apk", false, false, "bus",
				held(release, new int[1]));
		openMore().findViewById(R.id.more_buttonCheckupdate).performClick();
		AlertDialog offer = waitDialog(null);
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		AlertDialog downloading = waitDialog(offer);

		// The downloading dialog consumes Back (it returns true) and asks for confirmation instead
		// of closing.
		assertTrue(downloading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = waitDialog(downloading);
		// The download dialog stays open while the question is asked.
		assertTrue(downloading.isShowing());
		assertEquals("正在更新程序，是否取消更新？", shadowOf(ask).getMessage().toString());
		// Confirming cancels the update and closes the download dialog.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(downloading.isShowing());

		// Once the queue moves on, the cancelled update neither writes c.apk nor reaches the
		// package check, so no failure toast appears.
		release.countDown();
		waitDownloads();
		idle();
		sleep(300);
		idle();
		assertFalse(new File(comm.getAppDataPath() + "update/c.apk").exists());
		assertFalse(ShadowToast.showedToast("安装包校验失败，请稍后重试"));
		assertNull(app().getNextStartedActivity());
	}

	@Test
	public void secondDownloadWaitsForTheFirstAndAnExistingFileIsNotFetchedAgain() throws Exception {
		String dir = comm.getAppDataPath() + "apps/";
		// train.apk exists beforehand, so the third download below finds its file already there.
		comm.createSDDir(dir);
		comm.createSDFile(dir + "train.apk");
		CountDownLatch release = new CountDownLatch(1);
		int[] first = { -1 };
		final int[] second = { -1 };
		comm.Download(comm.BUS_DOWN_URL, dir, "bus.apk", false, false, "bus", held(release, first));
		comm.Download(comm.MTR_DOWN_URL, dir, "mtr.apk", false, false, "mtr", new httpDownloadFinishListener() {
			public void onFinish(int state) {
				second[0] = state;
			}
		});
		// a third whose file is there already ends at once and leaves the turn to the others
		comm.Download(comm.TRAIN_DOWN_URL, dir, "train.apk", false, false, "train", null);
		// Waits up to 10 s for the first callback; 0 is the success state.
		for (int i = 0; i < 200 && first[0] == -1; i++)
			sleep(50);
		assertEquals(0, first[0]);
		// 1.5 s would be enough for the mtr download to run if the queue did not hold it back.
		sleep(1500);
		assertFalse(new File(dir + "mtr.apk").exists());
		// Still the initial -1: the second download has not finished while the first holds its
		// turn.
		assertEquals(-1, second[0]);
		release.countDown();
		waitDownloads();
		idle();
		// After the release, the second download runs, finishes with 0 and writes its file.
		assertEquals(0, second[0]);
		assertTrue(new File(dir + "mtr.apk").exists());

		// With the fifth argument true, a file that is already present is reported by a toast that
		// starts with the given name.
		comm.Download(comm.MTR_DOWN_URL, dir, "mtr.apk", false, true, "地铁", null);
		waitDownloads();
		idle();
		waitToast("地铁" + main.getString(R.string.downloadexsits));
	}

	@Test
	public void killedDownloadCountsAsFailedAndLeavesNoFile() {
		String dir = comm.getAppDataPath() + "apps/";
		CountDownLatch release = new CountDownLatch(1);
		int[] killed = { -1 };
		comm.Download(comm.BUS_DOWN_URL, dir, "bus.apk", false, false, "bus", held(release, new int[1]));
		// Download returns the handle that killDownload takes. The killed download, queued behind
		// the held one, finishes with state 1 and writes no file. Its latch is zero, so its
		// callback only records the state.
		comm.killDownload(comm.Download(comm.MTR_DOWN_URL, dir, "mtr.apk", false, false, "mtr",
				held(new CountDownLatch(0), killed)));
		release.countDown();
		waitDownloads();
		assertEquals(1, killed[0]);
		assertFalse(new File(dir + "mtr.apk").exists());
	}

	@Test
	public void feedbackIsCheckedSavedUploadedAndMailed() {
		// Feedback upload is tested on a Wi-Fi connection.
		network(ConnectivityManager.TYPE_WIFI);
		openMore().findViewById(R.id.more_buttonFeedback).performClick();
		Intent open = app().getNextStartedActivity();
		assertEquals(feedbackActivity.class.getName(), open.getComponent().getClassName());
		feedbackActivity fb = Robolectric.buildActivity(feedbackActivity.class, open).setup().get();

		// Empty content is refused with a toast.
		fb.findViewById(R.id.uploadButtonEx).performClick();
		waitToast("请输入您的意见，感谢您对我们的支持");

		// Submit builds a mail chooser around an ACTION_SEND intent; the loop polls up to 5 s for
		// it.
		fb.findViewById(R.id.submitButtonEx).performClick();
		Intent mail = null;
		for (int i = 0; i < 100 && (mail = app().getNextStartedActivity()) == null; i++) {
			sleep(50);
			idle();
		}
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		((EditTextEx) fb.findViewById(R.id.content)).setText("票价高&班次少=G15+S20");
		((EditTextEx) fb.findViewById(R.id.contcat)).setText("13800000000");
		// With content and contact filled in, upload shows a success dialog and finishes the
		// screen.
		fb.findViewById(R.id.uploadButtonEx).performClick();
		idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("提交成功"));
		assertTrue(fb.isFinishing());
		LogDBHelper log = new LogDBHelper(comm, FEEDBACK_TABLE);
		// Waits up to 10 s until the server has a post and the local feedback table is empty
		// again.
		for (int i = 0; i < 200 && (DataServer.posts().isEmpty() || rows(log, "feedback") > 0); i++)
			sleep(50);
		List<Map<String, String>> posts = DataServer.posts();
		assertEquals(1, posts.size());
		assertEquals("3", posts.get(0).get("action"));
		// The content is joined with "|" as text|contact|version|…. The & and = in the text arrive
		// intact.
		assertTrue(posts.get(0).get("content").startsWith("票价高&班次少=G15+S20|13800000000|2.1|"));
		assertEquals(0, rows(log, "feedback"));

		// a row the server does not store ("0") stays for the next upload
		log.getWritableDatabase().execSQL("insert into feedback(_content) values(?)", new Object[] { "" });
		// sync tries to upload the pending rows; the server still holds one post, and the row
		// stays.
		cn.telrinex.coach.feedback.Config.getInstance(comm).sync();
		assertEquals(1, rows(log, "feedback"));
		assertEquals(1, DataServer.posts().size());
		log.close();
		// a closed helper opens again to look for its table
		assertTrue(log.isTableExists("feedback"));
		log.close();
		// This overload takes the table-owning database name explicitly; the helper was closed
		// again before it.
		assertTrue(log.isTableExists("feedback", FEEDBACK_TABLE));
		log.close();
	}

	@Test
	public void aboutShowsVersionAndChecksForUpdates() {
		openMore().findViewById(R.id.more_buttonAbout).performClick();
		Intent open = app().getNextStartedActivity();
		assertEquals(aboutActivity.class.getName(), open.getComponent().getClassName());
		aboutActivity about = Robolectric.buildActivity(aboutActivity.class, open).setup().get();
		// The about screen shows the installed version.
		assertEquals("2.1", text(about.getWindow().getDecorView(), R.id.about_ver_text));
		assertTrue(text(about.getWindow().getDecorView(), R.id.textView2).startsWith("示例工作室 版权所有"));
		// The about screen reuses the same button id, and it starts an update check that shows the
		// offer dialog with its list.
		about.findViewById(R.id.more_buttonAbout).performClick();
		assertNotNull(waitDialog(null).findViewById(R.id.listViewUpdate));
	}

	@Test
	public void officialWeiboOpensItsPageAndExitClosesTheApp() {
		moreActivity more = openMore();
		more.findViewById(R.id.more_buttonWeibo).performClick();
		Intent view = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The button opens the official page through an ACTION_VIEW intent with a fixed address.
		assertEquals("http://weibo.cn/u/1000000000?vt=4", view.getDataString());

		more.findViewById(R.id.more_buttonExit).performClick();
		// Exit sets comm.endThread and finishes the main activity.
		assertTrue(comm.endThread);
		assertTrue(main.isFinishing());
	}

	@Test
	public void exchangePageOpensWithItsTitleAndItsBarSwitchesTheMainForm() {
		// The page is built without an intent, so its title comes from the page itself.
		ExchangeActivity ex = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
		assertEquals("精品推荐", text(ex.getWindow().getDecorView(), R.id.basetitleTextViewCenter));
		// button3 in the page's bar finishes the page, selects the toolbox tab, and starts the
		// main activity again with CLEAR_TOP so the existing one is reused.
		ex.findViewById(R.id.button3).performClick();
		idle();
		assertTrue(ex.isFinishing());
		assertTrue(current() instanceof ToolboxActivity);
		Intent back = app().getNextStartedActivity();
		assertEquals(mainActivity.class.getName(), back.getComponent().getClassName());
		// The mask checks only CLEAR_TOP, so other flags may be set as well.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}

package cn.telrinex.coach;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.httpDownloadThread;
import cn.telrinex.coach.comm.log.LogDBHelper;
import cn.telrinex.coach.main.App;
import cn.telrinex.coach.main.mainActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import dataserver.DataServer;

/**
 * Shared start for app tests: the data server runs, the launcher (main form) is up on its first
 * tab, App.comm is set; the sync threads end after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String FEEDBACK_TABLE = "CREATE TABLE if not exists feedback (_id integer primary key autoincrement,_content nvarchar(2000),_time time)";

	protected mainActivity main;
	protected Common comm;
	/**
	 * AsyncTasks handed to the executor that have not finished yet.
	 */
	private final AtomicInteger running = new AtomicInteger();

	@Before
	public void startApp() throws Exception {
		DataServer.start();
		// Started first, then reset, so each test sees the server's initial data.
		DataServer.reset();
		// Statics outlive a test in the same sandbox; each test starts from new modules and an
		// empty download queue.
		for (Class<?> c : new Class<?>[] { cn.telrinex.coach.Config.class,
				cn.telrinex.coach.toolbox.Config.class, cn.telrinex.coach.more.Config.class,
				cn.telrinex.coach.feedback.Config.class, cn.telrinex.coach.map.Config.class,
				cn.telrinex.coach.map.CityDao.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		cn.telrinex.coach.feedback.Config.sync_cycle = 1;
		cn.telrinex.coach.map.Config.sync_cycle = 1;
		httpDownloadThread.curdownId = 0;
		httpDownloadThread.kill.clear();
		// AsyncTasks run on the pool as before, counted while they run: the pool itself counts a
		// task handed to a waiting worker only once it starts.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(final Runnable task) {
				running.incrementAndGet();
				AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					public void run() {
						try {
							task.run();
						} finally {
							// Counts down even when a task throws; otherwise idle() would wait out
							// its full limit.
							running.decrementAndGet();
						}
					}
				});
			}
		});
		main = Robolectric.buildActivity(mainActivity.class).setup().get();
		comm = App.comm;
		// Lets the tasks and messages from startup finish before the test begins.
		idle();
	}

	@After
	public void stopApp() {
		// comm is null when startApp failed early. endThread lets the sync threads stop before the
		// next test.
		if (comm != null)
			comm.endThread = true;
	}

	/** The screen LocalActivityManager runs now (on the settings tab: the last settings view's). */
	protected Activity current() {
		return main.lam.getCurrentActivity();
	}

	/** A tab's screen by its class. */
	protected <T extends Activity> T tab(Class<T> cls) {
		return cls.cast(main.lam.getActivity(cls.getName()));
	}

	/** Runs the main looper until it and the AsyncTask threads are idle (at most about 10 s). */
	protected void idle() {
		// At most 400 rounds of 25 ms, about 10 s; on timeout it returns without failing.
		for (int i = 0; i < 400; i++) {
			shadowOf(getMainLooper()).idle();
			if (running.get() == 0 && shadowOf(getMainLooper()).isIdle())
				break;
			sleep(25);
		}
		// Runs the messages posted by the last task to finish.
		shadowOf(getMainLooper()).idle();
	}

	protected static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** A connected network of the given type, or none for -1. */
	protected void network(int type) {
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
						NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Waits until every queued download has finished. */
	protected static void waitDownloads() {
		// Done once curdownId has passed LastdownId. It gives up silently after 200 × 50 ms, about
		// 10 s.
		for (int i = 0; i < 200 && httpDownloadThread.curdownId <= httpDownloadThread.LastdownId; i++)
			sleep(50);
	}

	protected static int rows(LogDBHelper log, String table) {
		Cursor c = log.querySql("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Wrapped so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}

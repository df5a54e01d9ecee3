/*
 * Hosts the module screens as child activities through the LocalActivityManager and moves the
 * current one's window into mainContent. onCreate makes the Common, publishes it in App.comm,
 * gathers the six module configs for the background sync thread, and then opens tab 0. curTab is
 * the state the other methods share. switchActivity updates it and tells the old and new tabs
 * through their handlers, and the fling detector forwards horizontal swipes to the tab it names.
 * onDestroy sets endThread on this form's Common.
 */
package cn.telrinex.coach.main;

import android.app.ActivityGroup;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.telrinex.coach.activity.CoachMainActivity;
import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.MSG;
import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.comm.moduleConfig;
import cn.telrinex.coach.comm.syncThread;
import cn.telrinex.coach.more.moreActivity;
import cn.telrinex.coach.setting.settingActivity;
import cn.telrinex.coach.toolbox.ToolboxActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main form: makes the shared Common, registers the modules, runs their sync, and shows one
 * module screen at a time in mainContent. Tabs: 0 coach search, 1 settings, 2 toolbox, 3 more;
 * the bottom bar's buttons 1, 3 and 4 open tabs 0, 2 and 3, the Menu key opens tab 1.
 */
public class mainActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Tabs are keyed by class name, so currentTab and fillSettings find the instance that
	 * switchActivity started.
	 */
	public LocalActivityManager lam;
	public GestureDetector mGestureDetector;
	public Handler handler;

	/**
	 * The position in this array is the tab index used by switchActivity, onClick and switchMenu.
	 */
	private static final Class<?>[] TABS = { CoachMainActivity.class,
			settingActivity.class, ToolboxActivity.class, moreActivity.class };
	private static final int SETTING_TAB = 1;
	/**
	 * A fling must travel at least 120 px horizontally, and more sideways than up or down, at 200
	 * px/s or faster.
	 */
	private static final int FLING_MIN_DISTANCE = 120;
	private static final int FLING_MIN_VELOCITY = 200;

	private Common comm;
	private LinearLayout mainContent;
	/**
	 * -1 means no tab is shown yet, so the first switchActivity(0) is not skipped as a switch to
	 * the same tab.
	 */
	private int curTab = -1;
	private moduleConfig coachModule;
	private moduleConfig mapModule;
	private NotificationManager notificationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_mainactivity);

		comm = new Common(this);
		App.comm = comm;
		lam = getLocalActivityManager();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mainContent = (LinearLayout) findViewById(R.id.mainContent);
		((Button) findViewById(R.id.button1)).setOnClickListener(this);
		((Button) findViewById(R.id.button3)).setOnClickListener(this);
		((Button) findViewById(R.id.button4)).setOnClickListener(this);

		initHandler();
		mGestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// A fling missing either event is ignored.
						if (e1 == null || e2 == null)
							return false;
						float dx = e2.getX() - e1.getX();
						float dy = e2.getY() - e1.getY();
						// Example: dx -150, dy 40, velocityX -300 passes all three checks and
						// sends FLINGLEFT; dx 100 fails the distance check.
						if (Math.abs(dx) < FLING_MIN_DISTANCE
								|| Math.abs(dx) < Math.abs(dy)
								|| Math.abs(velocityX) < FLING_MIN_VELOCITY)
							return false;
						baseActivity tab = currentTab();
						if (tab == null)
							return false;
						tab.handler.sendEmptyMessage(dx < 0 ? MSG.FLINGLEFT
								: MSG.FLINGRIGHT);
						return true;
					}
				});

		List<moduleConfig> modules = new ArrayList<moduleConfig>();
		// The coach and map modules are kept in fields because fillSettings later asks them for
		// their settings views.
		coachModule = cn.telrinex.coach.Config.getInstance(comm);
		mapModule = cn.telrinex.coach.map.Config.getInstance(comm);
		modules.add(coachModule);
		modules.add(cn.telrinex.coach.toolbox.Config.getInstance(comm));
		modules.add(cn.telrinex.coach.more.Config.getInstance(comm));
		modules.add(cn.telrinex.coach.feedback.Config.getInstance(comm));
		modules.add(mapModule);
		modules.add(new cn.telrinex.coach.share.Config(comm));
		// The singletons keep the Common they were first made with; a new main form hands them
		// its own.
		for (int i = 0; i < modules.size(); i++) {
			modules.get(i).comm = comm;
		}

		// The thread gets all six modules and runs at background priority.
		syncThread sync = new syncThread(modules, comm,
				Process.THREAD_PRIORITY_BACKGROUND);
		sync.start();
		sync.startUpdateNotify();

		switchActivity(0);
	}

	/**
	 * SYNCNOTIFY and SYNCNOTIFYCLEAR from the sync thread show and clear its status-bar notice.
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				switch (msg.what) {
				case MSG.SYNCNOTIFY:
					Intent intent = new Intent(mainActivity.this, mainActivity.class);
					PendingIntent pi = PendingIntent.getActivity(mainActivity.this,
							0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					Notification n = new Notification.Builder(mainActivity.this)
							.setSmallIcon(android.R.drawable.stat_notify_sync)
							.setTicker(data.getString("StatusBarTitle"))
							.setContentTitle(data.getString("Title"))
							.setContentText(data.getString("Content"))
							.setContentIntent(pi).build();
					// The same syncnotifyid replaces an earlier notice, and SYNCNOTIFYCLEAR with
					// that id removes it.
					notificationManager.notify(data.getInt("syncnotifyid"), n);
					break;
				case MSG.SYNCNOTIFYCLEAR:
					notificationManager.cancel(data.getInt("syncnotifyid"));
					break;
				}
			}
		};
	}

	private baseActivity currentTab() {
		if (curTab < 0)
			return null;
		// Null if the tab was never started or is not a baseActivity; callers then send no
		// message.
		Activity a = lam.getActivity(TABS[curTab].getName());
		return a instanceof baseActivity ? (baseActivity) a : null;
	}

	/**
	 * Shows tab index in mainContent: the tab left gets DEACTIVE, the new one ACTIVE.
	 */
	public void switchActivity(int index) {
		// Out-of-range indexes and the tab already shown are ignored; for example, pressing
		// button1 while on tab 0 does nothing.
		if (index < 0 || index >= TABS.length || index == curTab)
			return;
		// The old tab is looked up before curTab changes so that it gets DEACTIVE.
		baseActivity old = currentTab();
		if (old != null)
			old.handler.sendEmptyMessage(MSG.DEACTIVE);
		Intent intent = new Intent(this, TABS[index]);
		Window w = lam.startActivity(TABS[index].getName(), intent);
		View v = w.getDecorView();
		// A view that still has a parent cannot be added, so it is detached from its old container
		// first.
		mainContent.removeAllViews();
		detach(v);
		mainContent.addView(v, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Set before currentTab is called again, so that call resolves the new tab for ACTIVE.
		curTab = index;
		baseActivity tab = currentTab();
		if (tab != null)
			tab.handler.sendEmptyMessage(MSG.ACTIVE);
		if (index == SETTING_TAB) {
			// Posted after ACTIVE: the settings screen empties its containers when it resumes.
			handler.post(new Runnable() {
				public void run() {
					// Rechecked because the user may have switched away before the runnable ran.
					if (curTab == SETTING_TAB)
						fillSettings();
				}
			});
		}
		// Settings (tab 1) has no bottom button, so on that tab none is selected.
		switchMenu();
	}

	/**
	 * Puts the coach module's settings view, and with isContainMAP the map module's, into the
	 * settings screen.
	 */
	private void fillSettings() {
		Activity setting = lam.getActivity(TABS[SETTING_TAB].getName());
		View coachView = coachModule.get_setting_view();
		// The map module's view is fetched only when the map is included.
		View mapView = comm.isContainMAP ? mapModule.get_setting_view() : null;
		addTo((ViewGroup) setting.findViewById(R.id.setting_content), coachView);
		if (comm.isContainMAP)
			addTo((ViewGroup) setting.findViewById(R.id.map_setting_content), mapView);
	}

	private static void addTo(ViewGroup container, View v) {
		// A missing container or view is skipped without error.
		if (container == null || v == null)
			return;
		// Clearing first keeps repeated visits from stacking copies of the view.
		container.removeAllViews();
		detach(v);
		container.addView(v, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static void detach(View v) {
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
	}

	/**
	 * Marks the bottom bar's button of the current tab.
	 */
	public void switchMenu() {
		// Tab 1 selects none of the three buttons.
		findViewById(R.id.button1).setSelected(curTab == 0);
		findViewById(R.id.button3).setSelected(curTab == 2);
		findViewById(R.id.button4).setSelected(curTab == 3);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.button1)
			switchActivity(0);
		else if (v.getId() == R.id.button3)
			switchActivity(2);
		else if (v.getId() == R.id.button4)
			switchActivity(3);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Menu key is consumed here and opens the settings tab instead of a menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			switchActivity(SETTING_TAB);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The sync threads of this form's Common end with it.
		comm.endThread = true;
		super.onDestroy();
	}
}

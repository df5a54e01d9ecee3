package cn.telrinex.coach.comm;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.telrinex.coach.comm.log.LogDBHelper;
import cn.telrinex.coach.filter.BusDBHelper;
import cn.telrinex.coach.filter.StationNameBean;
import cn.telrinex.coach.main.BuildConfig;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.main.mainActivity;
import cn.telrinex.coach.map.CityDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Shared helper of every screen, made by the main form and reached through App.comm: network
 * state, settings, HTTP, downloads with status-bar notices, files, the city list and the current
 * city.
 */
public class Common implements OnReceivedCityByGpsListener {

	public mainActivity mainForm;
	public Context ApplicationContext;
	public Handler handler;
	/**
	 * Set on one thread and read by the sync threads, so it is volatile.
	 */
	public volatile boolean endThread = false;

	public String url = "http://changtu.example/wap.php?";
	public String SHARE_TEXT = "查长途汽车班次、车站、电话，推荐你用这个手机软件，下载地址：";
	public String SHARE_TEXT_URL = " http://mobile.example/apps/coach.apk";
	public String BUS_DOWN_URL = "http://mobile.example/apps/bus.apk";
	public String MTR_DOWN_URL = "http://mobile.example/apps/mtr.apk";
	public String TRAIN_DOWN_URL = "http://mobile.example/apps/train.apk";
	public String TAKEOUT_DOWN_URL = "http://mobile.example/apps/takeout.apk";

	public boolean isContainMAP = true;
	/**
	 * en_cityname stays "" until the city is known; the city last taken is kept for the next start.
	 */
	public cityInfo curCityInfo = new cityInfo("", "");
	public List<StationNameBean> startCityNameList = new ArrayList<StationNameBean>();

	private static final String FEEDBACK_TABLE = "CREATE TABLE if not exists feedback (_id integer primary key autoincrement,_content nvarchar(2000),_time time)";
	private static final String FEEDBACK_MAIL = "feedback@mobile.example";
	private static final int TIMEOUT = 15000;
	private static final String DB_DOWN_URL = "http://data.example/db/";
	private static final String CITY_CONFIG = "cn.zaltador.city";

	private NotificationManager notificationManager;
	/**
	 * Screens started by openActivity, and the live ones among them.
	 */
	private List<String> openedClasses = new ArrayList<String>();
	private List<Activity> openedActivities = new ArrayList<Activity>();
	private Application.ActivityLifecycleCallbacks openedWatcher;
	private volatile boolean dbDownloading = false;

	public Common(mainActivity form) {
		mainForm = form;
		ApplicationContext = form.getApplicationContext();
		notificationManager = (NotificationManager) ApplicationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Bound to the main looper, so worker threads can post toasts, download notices and screen
		// switches here, and all of it runs on the UI thread.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG.SHOWTOAST:
					Toast.makeText(ApplicationContext, (String) msg.obj,
							Toast.LENGTH_LONG).show();
					break;
				case MSG.UPDATENOTIFY:
					showDownloadNotify(msg.getData());
					break;
				case MSG.CLEARNOTIFY:
					notificationManager.cancel(msg.getData().getInt("downid"));
					break;
				case MSG.SWITCHACTIVITY:
					mainForm.switchActivity(msg.arg1);
					break;
				case MSG.SWITCHMENU:
					mainForm.switchMenu();
					break;
				}
			}
		};
		// Registered before any openActivity call, so every screen opened through it can be
		// tracked.
		watchOpenedActivities();
		// Restores the city saved by the last start. With nothing saved, "" returns at once and
		// curCityInfo stays ("", "").
		onReceivedCityByGps(getConfigParams(CITY_CONFIG, "cityname", ""));
	}

	/**
	 * @return 1 mobile, 2 Wi-Fi, 3 another connection, 4 none
	 */
	public int checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) ApplicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 4;
		if (info.getType() == ConnectivityManager.TYPE_MOBILE)
			return 1;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 2;
		return 3;
	}

	public boolean checkNetwork2() {
		// True for any connection, whatever its type.
		return checkNetwork() != 4;
	}

	public String getConfigParams(String group, String key, String defaultValue) {
		SharedPreferences sp = ApplicationContext.getSharedPreferences(group,
				Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}

	public void setConfigParams(String group, String key, String value) {
		SharedPreferences sp = ApplicationContext.getSharedPreferences(group,
				Context.MODE_PRIVATE);
		// commit writes to disk before it returns, so the value survives an immediate exit. It
		// blocks the calling thread meanwhile.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * @return the body of the reply, "" on any failure or a status other than 200
	 */
	public String HttpGet(String url) {
		return request(url, null);
	}

	public String HttpGet(String url, String params) {
		// params is appended as given, with no separator and no encoding. The url field already
		// ends with "?".
		return request(url + params, null);
	}

	public String HttpPost(String url, String body) {
		// A null postBody in request means GET, so a null body is turned into "" and still posts.
		return request(url, body == null ? "" : body);
	}

	private String request(String address, String postBody) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (postBody != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(postBody.getBytes("UTF-8"));
				out.close();
			}
			// Every status but 200 counts as failure, including other 2xx codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "";
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			// The whole body is held in memory and always decoded as UTF-8, whatever charset the
			// server names.
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			in.close();
			return new String(buf.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Log("Common", "http failed: " + address + " " + e);
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * For httpDownloadThread; honours the http.proxyHost/http.proxyPort system properties.
	 */
	public HttpClient getHttpClient() {
		RequestConfig rc = RequestConfig.custom().setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT).build();
		// Plain http only: the app's URLs are all http, and the platform's own
		// org.apache.http.conn.ssl classes break HttpClient's SSL socket factory.
		Registry<ConnectionSocketFactory> schemes = RegistryBuilder
				.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory())
				.build();
		return HttpClientBuilder.create().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(schemes))
				.setDefaultRequestConfig(rc).build();
	}

	/**
	 * Safe from any thread: the toast is shown on the main thread.
	 */
	public void showToast(String text) {
		Message msg = handler.obtainMessage(MSG.SHOWTOAST, text);
		handler.sendMessage(msg);
	}

	public int Download(String url, String toPath, String fileName,
			boolean notifyStatusbar, boolean showToast, String description,
			httpDownloadFinishListener listener) {
		return Download(url, toPath, fileName, notifyStatusbar, showToast,
				false, description, listener, null);
	}

	/**
	 * Queues a download on its own thread.
	 * 
	 * @return the download id, one more than the last one given
	 */
	public synchronized int Download(String url, String toPath,
			String fileName, boolean notifyStatusbar, boolean showToast,
			boolean notifyProgress, String description,
			httpDownloadFinishListener listener, httpDownloadProgress progress) {
		// This method is synchronized, so the id increment and the claim below happen together for
		// calls made through it.
		httpDownloadThread.LastdownId++;
		int id = httpDownloadThread.LastdownId;
		// The turn is claimed here, on the caller's thread, so two downloads started together
		// cannot both find no current download.
		if (httpDownloadThread.curdownId == 0)
			httpDownloadThread.curdownId = id;
		httpDownloadThread th = new httpDownloadThread(url, toPath, fileName,
				notifyStatusbar, showToast, this, description, listener,
				notifyProgress, progress, id);
		new Thread(th).start();
		return id;
	}

	public void killDownload(int downId) {
		// Only records the id in httpDownloadThread.kill.
		httpDownloadThread.kill.add(Integer.valueOf(downId));
	}

	private void showDownloadNotify(Bundle data) {
		int downid = data.getInt("downid");
		String description = data.getString("downloadDescription");
		int fileSize = data.getInt("fileSize");
		int downSize = data.getInt("downSize");
		int per = 0;
		// A missing or non-numeric "per" leaves 0.
		try {
			per = Integer.parseInt(data.getString("per"));
		} catch (Exception e) {
		}
		// An unknown size (0 or -1) has no meaningful percent.
		boolean sizeKnown = fileSize > 0;
		// Clamped to 0..100 for the progress bar. Example: "130" shows 100%.
		per = Math.max(0, Math.min(100, per));
		RemoteViews rv = new RemoteViews(ApplicationContext.getPackageName(),
				R.layout.comm_notification_download);
		rv.setTextViewText(R.id.textViewNotificationTitle, description);
		rv.setTextViewText(R.id.textViewNotificationPercent,
				sizeKnown ? per + "%" : (downSize / 1024) + "K");
		rv.setProgressBar(R.id.progressBarNotification, 100, sizeKnown ? per : 0,
				!sizeKnown);
		Intent intent = new Intent(ApplicationContext, mainForm.getClass());
		// Request code 0 with FLAG_UPDATE_CURRENT: every download notice shares this one
		// PendingIntent.
		PendingIntent pi = PendingIntent.getActivity(ApplicationContext, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification n = new Notification.Builder(ApplicationContext)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setTicker(description).setContent(rv).setContentIntent(pi)
				.setOngoing(true).setOnlyAlertOnce(true).build();
		// downid is also the notification id, so each download has its own notice, and CLEARNOTIFY
		// cancels it by the same id.
		notificationManager.notify(downid, n);
	}

	/**
	 * Ends with "/" and exists.
	 */
	public String getAppDataPath() {
		File dir = new File(ApplicationContext.getExternalFilesDir(null), "coach");
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * A city's bus database is getBusAppDataPath()+ecity+"/"+ecity+".db".
	 */
	public String getBusAppDataPath() {
		return getAppDataPath();
	}

	public File getDatabasePath(String name) {
		return ApplicationContext.getDatabasePath(name);
	}

	public boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public File createSDDir(String path) {
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	public File createSDFile(String path) throws IOException {
		File file = new File(path);
		file.createNewFile();
		return file;
	}

	/**
	 * Renames; an existing target is replaced.
	 */
	public boolean moveSDFile(String from, String to) {
		return new File(from).renameTo(new File(to));
	}

	/**
	 * Closes both streams, so callers must not use them afterwards.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[4096];
		int len;
		while ((len = in.read(b)) > 0) {
			out.write(b, 0, len);
		}
		out.flush();
		out.close();
		in.close();
	}

	/**
	 * A unique name for a temporary file.
	 */
	public String IDMaker() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Copies the bundled city table to the database folder on first use, then reads the start
	 * cities into startCityNameList.
	 */
	public void loadStationNames() {
		File db = getDatabasePath("changtucity");
		if (!db.exists()) {
			try {
				db.getParentFile().mkdirs();
				copy(ApplicationContext.getResources().openRawResource(
						R.raw.changtucity), new FileOutputStream(db));
			} catch (IOException e) {
				// The partial copy is removed so the next call copies again.
				db.delete();
				Log("Common", "changtucity copy failed: " + e);
			}
		}
		startCityNameList = new BusDBHelper(this).queryStartCityName();
	}

	/**
	 * Fetches the current city's bus database into getBusAppDataPath()+ecity+"/"+ecity+".db",
	 * replacing the old one only once the new one is complete. A Wi-Fi update runs quietly; any
	 * other shows its progress and result. Nothing happens while the city is unknown or a
	 * database download is running.
	 */
	public void sendDownDB(boolean isWifiUpdate) {
		// Taken once, so the finished file goes to the city current at the start, even if the city
		// changes during the download.
		final String ecity = curCityInfo.en_cityname;
		if (ecity == null || ecity.equals("") || dbDownloading)
			return;
		dbDownloading = true;
		final String root = getBusAppDataPath();
		final String partName = ecity + ".db.down";
		// Removes what is left of an earlier download that did not finish.
		new File(root + partName).delete();
		boolean loud = !isWifiUpdate;
		Download(DB_DOWN_URL + ecity + ".db", root, partName, loud, loud,
				curCityInfo.cityname + "数据", new httpDownloadFinishListener() {
					@Override
					public void onFinish(int result) {
						if (result == 0) {
							createSDDir(root + ecity);
							moveSDFile(root + partName, root + ecity + "/" + ecity
									+ ".db");
						} else {
							new File(root + partName).delete();
						}
						// Cleared on success and on failure, so the next request can start.
						dbDownloading = false;
					}
				});
	}

	/**
	 * Starts a screen with an activityBundle extra; closeOpenedActivity finishes it later.
	 */
	public void openActivity(Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(mainForm, cls);
		intent.putExtra("activityBundle", new activityBundle(bundle, null));
		// openedActivities is the lock for both lists.
		synchronized (openedActivities) {
			// Only classes listed here have their instances tracked by the watcher.
			if (!openedClasses.contains(cls.getName()))
				openedClasses.add(cls.getName());
		}
		mainForm.startActivity(intent);
	}

	public void closeOpenedActivity() {
		List<Activity> list;
		synchronized (openedActivities) {
			// Finishing works on a copy, outside the lock, so onActivityDestroyed removing entries
			// cannot change the list being walked.
			list = new ArrayList<Activity>(openedActivities);
			openedActivities.clear();
			openedClasses.clear();
		}
		for (Activity a : list) {
			if (!a.isFinishing())
				a.finish();
		}
	}

	private void watchOpenedActivities() {
		// Without an Application nothing is tracked, and closeOpenedActivity finishes nothing.
		if (!(ApplicationContext instanceof Application))
			return;
		openedWatcher = new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {
				synchronized (openedActivities) {
					// Both checks are needed: the class was opened through openActivity, and this
					// instance carries the activityBundle extra.
					if (openedClasses.contains(a.getClass().getName())
							&& a.getIntent().hasExtra("activityBundle"))
						openedActivities.add(a);
				}
			}

			public void onActivityDestroyed(Activity a) {
				synchronized (openedActivities) {
					openedActivities.remove(a);
				}
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}
		};
		((Application) ApplicationContext)
				.registerActivityLifecycleCallbacks(openedWatcher);
	}

	/**
	 * Leaves the app: ends the sync threads, clears the notices, closes the opened screens and
	 * the main form.
	 */
	public void Bye() {
		// Set first, so the sync threads stop before the screens go.
		endThread = true;
		notificationManager.cancelAll();
		closeOpenedActivity();
		if (openedWatcher != null)
			((Application) ApplicationContext)
					.unregisterActivityLifecycleCallbacks(openedWatcher);
		// Cleared so a second Bye skips unregistering.
		openedWatcher = null;
		mainForm.finish();
	}

	public String curAppVer() {
		try {
			return ApplicationContext.getPackageManager().getPackageInfo(
					ApplicationContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The device id; "" where it cannot be read.
	 */
	public String getIMEI() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) ApplicationContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
		}
		return id == null ? "" : id;
	}

	public String getSysDate(String format) {
		// Uses the default time zone and locale.
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * Whole days between two dates given in format, e.g. "2012-03-01" and "2012-02-28" in
	 * "yyyy-MM-dd" give 2; the order does not matter. Text that does not parse gives 0.
	 */
	public int calculateInterval(String date1, String date2, String format) {
		try {
			SimpleDateFormat fmt = new SimpleDateFormat(format);
			// UTC has no daylight-saving shifts, so no day is 23 hours long and the division never
			// drops a day.
			fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
			long diff = fmt.parse(date1).getTime() - fmt.parse(date2).getTime();
			return (int) Math.abs(diff / (24L * 60 * 60 * 1000));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Full-width characters to half-width: the ideographic space becomes " " and U+FF01..U+FF5E
	 * become "!".."~".
	 */
	public String toDBC(String input) {
		if (input == null)
			return null;
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				// 65248 is 0xFEE0, the gap between the two ranges. Example: U+FF21 becomes 'A'
				// (0x41).
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public void Log(String tag, String msg) {
		// Logs only in debug builds.
		if (BuildConfig.DEBUG)
			android.util.Log.d(tag, msg);
	}

	public boolean isAppInstall(String packageName) {
		try {
			ApplicationContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Mails the feedback log (the saved feedback rows of log.db, after a line about the device)
	 * through a chooser of the mail apps. Reads the database, so it may run on a worker thread;
	 * the chooser is started on the main thread.
	 */
	public void sendEmail(final Activity activity) {
		StringBuilder sb = new StringBuilder();
		sb.append(curAppVer()).append("|").append(Build.VERSION.RELEASE)
				.append("|").append(Build.MODEL).append("|").append(getIMEI())
				.append("\n");
		try {
			// The create statement makes sure the table exists, so an empty log gives just the
			// device line.
			LogDBHelper helper = new LogDBHelper(this, FEEDBACK_TABLE);
			Cursor cursor = helper.querySql("select _content from feedback order by _id", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					sb.append(cursor.getString(0)).append("\n");
				}
				cursor.close();
			}
			helper.close();
		} catch (Exception e) {
			Log("Common", "feedback log: " + e);
		}
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { FEEDBACK_MAIL });
		intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈日志 " + curAppVer());
		intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		handler.post(new Runnable() {
			public void run() {
				activity.startActivity(Intent.createChooser(intent, "发送日志"));
			}
		});
	}

	/**
	 * Takes the city found from the position (named as the bundled city table names it, e.g.
	 * "北京") as the current city when the table knows it, and stores it for the next start;
	 * otherwise the current city stays.
	 */
	public void onReceivedCityByGps(String city) {
		if (city == null || city.length() == 0)
			return;
		CityDao dao = CityDao.getInstance(this);
		String ecity = dao.getECity(city);
		if (ecity == null || ecity.equals(""))
			return;
		String province = dao.getProvinceByCity(city);
		// curCityInfo is replaced whole, so a reader holding the old object keeps a consistent
		// city.
		curCityInfo = new cityInfo(ecity, city, province == null ? "" : province);
		setConfigParams(CITY_CONFIG, "cityname", city);
	}
}

/*
 * Checks a remote endpoint for a newer build of the app, lists the offer in a dialog with
 * checkboxes, downloads the chosen package behind a progress dialog that Back can cancel, and
 * hands the APK to the system installer only if its package name and signing certificates match
 * the installed app. The check runs on a worker thread and posts its result to mHandler on the
 * main looper, which builds the dialog there. When a download finishes, control returns to the UI
 * thread through runOnUiThread. The fetched version and changelog are stored in the
 * "update_content" preferences, so the next launch on that version can show what changed once.
 */
package cn.telrinex.coach.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.httpDownloadFinishListener;
import cn.telrinex.coach.comm.httpDownloadProgress;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.update.adapter.UpdateBaseAdapter;
import cn.telrinex.coach.update.bean.UpdateInfo;


import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Update {
	/**
	 * Opaque colour, given as hex components, applied to the text of one button in the update
	 * dialog.
	 */
	private static final int BLUE = Color.argb(0xFF, 0x00, 0x58, 0xb3);
	private boolean mIsCancelUpDb;
	/**
	 * Set to true when the user confirms cancelling. The download finish listener checks it, so a
	 * cancelled download neither advances the queue nor starts the installer. Each call to
	 * updateapp resets it to false.
	 */
	private boolean mIsCancelUpApp;
	/**
	 * Thread id returned by comm.Download. The cancel dialog passes it to comm.killDownload.
	 */
	private int mCurDownloadThreadId;
	/**
	 * App version reported by the adapter. If the user presses "skip", it is written to the
	 * SkipVer config value.
	 */
	private String AppUpdate;
	/**
	 * Callback run after a download that neither failed nor was cancelled. updateSelectedDownload
	 * uses it to move on to the next checked entry.
	 */
	static interface Idownfinish {
		void onfinish();
	}

	public final static String UPDATE_CONTENT = "你的8684已升级到最新版本：V5.8.54\n"
			+ "更新如下:\n" + "1.xxxxxx\n" + "2.yyyyyy\n";
	/**
	 * Namespace passed to Common's config getter and setter. The "SkipVer" entry lives under it.
	 */
	public static final String UPDATEPACKGENAME = "cn.coach.update";
	/**
	 * States delivered to httpDownloadFinishListener.onFinish. Only DOWN_STAUS_FAIL stops
	 * installation; DOWN_STAUS_EXIST is handled like success.
	 */
	public static final int DOWN_STAUS_SUCCEED = 0;
	public static final int DOWN_STAUS_FAIL = 1;
	public static final int DOWN_STAUS_EXIST = 2;
	public static boolean checkdbing = false;
	private Common comm;
	private Context context;

	public Update(Context context, Common comm) {
		this.context = context;
		this.comm = comm;
	}

	/**
	 * 检测程序更新
	 * 
	 * @param checkDB
	 *            检测数据库
	 * @param dbcitys
	 *            需要检测升级的数据库
	 * @param isSilence
	 *            是否静默失败，分是否是用户手动触发检测更新
	 * @param progressBar
	 *            用户手动触发检测更新时的等待(旋转)进度
	 */
	public void checkUpdate(boolean checkDB, List<String> dbcitys,
			boolean isSilence, ProgressDialog progressBar) {
		// This synchronous HTTP call runs on the caller's thread, so the method must not be called
		// on the main thread. A failed request closes the progress dialog and, unless silent, says
		// so.
		UpdateInfo appInfo = checkUpdate(comm.curAppVer());

		// The SkipVer default is the installed version, so checkAPP is false when the server's
		// version equals the installed one or the version the user skipped. Example: installed
		// 5.8, nothing skipped, server offers 5.9, so "5.8" differs from "5.9" and checkAPP is
		// true. If 5.9 was skipped earlier, checkAPP is false.
		if (appInfo.isSucceed()) {
			// 是否已经跳过某个程序的版本
			String skipApp = comm.getConfigParams(UPDATEPACKGENAME, "SkipVer",
					comm.curAppVer());
			boolean checkAPP = false;
			if (!skipApp.equals(appInfo.getVer()))
				checkAPP = true;

			// After this first request succeeds, the worker-thread overload repeats the request
			// and decides what to show.
			checkUpdate(checkAPP, checkDB, dbcitys, isSilence, progressBar,
					false);
		} else {
			if (progressBar != null)
				progressBar.dismiss();
			if (!isSilence)
				comm.showToast("网络异常,请检查网络设置");
		}
	}

	/**
	 * Runs the whole check on a new thread and returns at once. The finally block closes the
	 * progress dialog on every path that reaches the request.
	 */
	public void checkUpdate(final boolean checkAPP, final boolean checkDB,
			final List<String> dbcitys, final boolean isSilence,
			final ProgressDialog progressBar, final boolean isWifiUpdate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network is checked first. Without a connection only a toast is shown and the
				// progress dialog is closed.
				if (comm.checkNetwork2()) {
					try {
						comm.showToast("检查更新中,请稍候");

						// Only an app entry is ever added. checkDB and dbcitys only take part in
						// the toast condition below.
						boolean hasupdate = false;
						ArrayList<UpdateInfo> UpdateInfos = new ArrayList<UpdateInfo>();

						if (checkAPP)
							UpdateInfos.add(checkUpdate(comm.curAppVer()));

						for (UpdateInfo info : UpdateInfos) {
							if (info.hasUpdate()) {
								hasupdate = true;
								break;
							}
						}

						// Dialogs must be built on the UI thread, so the list travels through
						// mHandler. ArrayList is Serializable, which lets it go into the Bundle.
						if (hasupdate) {
							Message msg = new Message();
							msg.what = 0;
							Bundle data = new Bundle();
							data.putSerializable("updateinfos", UpdateInfos);
							data.putBoolean("isWifiUpdate", isWifiUpdate);
							msg.setData(data);
							mHandler.sendMessage(msg);
						} else {
							// The "already latest" toast appears only for a manual, app-only
							// check whose request succeeded.
							if ((!isSilence) && (!hasupdate) && (checkAPP)
									&& (!checkDB))
								comm.showToast(UpdateInfos.get(0).isSucceed() ? "您的程序已是最新版本" : "网络异常,请检查网络设置");
						}
					} catch (Exception e) {
						// Failures are only printed. The finally block still closes the dialog.
						e.printStackTrace();
					} finally {
						if (progressBar != null)
							progressBar.dismiss();
					}
				} else {
					if (progressBar != null)
						progressBar.dismiss();
					comm.showToast("网络异常,请检查网络设置");
				}
			}
		}).start();
	}

	/**
	 * Bound to the main looper, so updateHandle runs on the UI thread whichever thread sends the
	 * message. Only what == 0 is handled.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				try {
					// 接受需要更新的软件信息
					List<UpdateInfo> updateinfos;
					// The unchecked cast matches the ArrayList stored under "updateinfos" by the
					// worker thread.
					updateinfos = (List<UpdateInfo>) msg.getData()
							.getSerializable("updateinfos");
					updateHandle(updateinfos, msg.getData().getBoolean(
							"isWifiUpdate", false));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Blocking GET whose query carries the version and the device IMEI. An empty response, a lost
	 * connection or any missing JSON key ("update", "ver", "size", "changelog", "url") yields an
	 * info with succeed false.
	 */
	private UpdateInfo checkUpdate(String APPVer) {
		UpdateInfo updateinfo = new UpdateInfo();
		String params = "appver=" + APPVer + "&imei=" + comm.getIMEI();
		String jsonstr = comm.HttpGet("http://update.example/checkupdate.php?",
				params);
		// The network is checked again after the request, so a connection lost meanwhile also
		// counts as failure.
		if (!"".equals(jsonstr) && comm.checkNetwork2()) {
			try {
				JSONObject jsonobj = new JSONObject(jsonstr);
				updateinfo.setKind("APP");
				updateinfo.setCurVer(APPVer);
				updateinfo.setHasUpdate(jsonobj.getBoolean("update"));
				updateinfo.setVer(jsonobj.getString("ver"));
				updateinfo.setSize(jsonobj.getLong("size"));

				List<String> changeloges = new ArrayList<String>();
				JSONArray jsonarr = jsonobj.getJSONArray("changelog");
				for (int i = 0; i < jsonarr.length(); i++)
					changeloges.add(jsonarr.getString(i));
				updateinfo.setChangelog(changeloges);

				updateinfo.setURL(jsonobj.getString("url"));
				// The parsed response is saved even when "update" is false. If saving throws, the
				// info is marked failed although its fields are already filled.
				saveLastAppVerInfo(updateinfo);// 保存上一次升级的版本信息
				updateinfo.setSucceed(true);
			} catch (Exception ex) {
				ex.printStackTrace();
				updateinfo.setSucceed(false);
			}
		} else
			updateinfo.setSucceed(false);

		return updateinfo;
	}

	/**
	 * 显示可用更新并处理用户选择
	 * 
	 * @param updateInfos
	 * @param isWifiUpdate
	 */
	private void updateHandle(final List<UpdateInfo> updateInfos,
			final boolean isWifiUpdate) {
		// The adapter holds the checked map, keyed by list position, which both the item click and
		// the update button read.
		final UpdateBaseAdapter updateBaseAdapter = new UpdateBaseAdapter(
				context, comm, updateInfos);

		final AlertDialog.Builder adb = new AlertDialog.Builder(context);
		View dialogview = LayoutInflater
				.from(context)
				.inflate(R.layout.update_activity, null);
		ListView listViewUpdate = (ListView) dialogview
				.findViewById(R.id.listViewUpdate);
		listViewUpdate.setAdapter(updateBaseAdapter);
		listViewUpdate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox checkBoxUpdateDB = (CheckBox) view
						.findViewById(R.id.checkBoxUpdate);
				checkBoxUpdateDB.toggle();

				Map<Integer, Boolean> checkedmap = updateBaseAdapter
						.getCheckedMap();
				// The checkbox view is toggled first and its new state is then recorded, so map
				// and view agree.
				checkedmap.put(position, checkBoxUpdateDB.isChecked());

				long selectedsize = 0;
				long totsize = 0;
				// Sums sizes in bytes over positions 0 to size-1 and shows them in KB. Example:
				// entries of 307200 and 102400 bytes, only the first checked, give "选择大小：
				// 300KB,全部大小： 400KB".
				for (int i = 0; i < updateBaseAdapter.getCheckedMap().size(); i++) {
					if (checkedmap.get(i))
						selectedsize += updateInfos.get(i).getSize();
					totsize += updateInfos.get(i).getSize();
				}
				Toast.makeText(
						context,
						"选择大小： " + (int) selectedsize / 1024 + "KB,全部大小： "
								+ (int) totsize / 1024 + "KB",
						Toast.LENGTH_SHORT).show();
			}
		});

		adb.setView(dialogview);
		adb.setIcon(android.R.drawable.ic_dialog_info);
		adb.setTitle("您的8684长途有可用更新");
		AppUpdate = updateBaseAdapter.getAppUpdate();
		// Buttons are added and the dialog is shown only when the adapter reports an app version.
		if (AppUpdate != "") {
			// 立即更新、跳过此版本
			adb.setNegativeButton("更新",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The adapter's live map is passed on. updateSelectedDownload consumes
							// it from the highest position down.
							updateSelectedDownload(updateInfos,
									updateBaseAdapter.getCheckedMap(), false,
									false);
							// 点击更新时, 提示正在更新
							comm.showToast("正在下载更新，请耐心等待，更新完成前请最好不要进行任何操作。");
						}
					});
			adb.setPositiveButton("跳过此版本",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The stored version is what the first checkUpdate overload compares
							// against, so that version is not offered again.
							comm.setConfigParams(UPDATEPACKGENAME, "SkipVer",
									AppUpdate);
							// 点击跳过时, 忽略这次升级
							comm.showToast("如需更新，请检测更新");
						}
					});

			AlertDialog myDialog = adb.show();
			// BUTTON1, BUTTON2 and BUTTON3 are the legacy aliases for the positive, negative and
			// neutral buttons.
			myDialog.getButton(DialogInterface.BUTTON1).setTextSize(13);
			myDialog.getButton(DialogInterface.BUTTON3).setTextSize(13);
			myDialog.getButton(DialogInterface.BUTTON2).setTextSize(13);
			myDialog.getButton(DialogInterface.BUTTON3).setTextColor(BLUE);// 蓝色
		}
	}

	/**
	 * Treats the checked map as a stack. Unchecked entries at the top are dropped unless updateAll
	 * is set, the top checked entry is downloaded, and on completion it is removed and the method
	 * calls itself again. Example: {0:true, 1:false} drops position 1, downloads position 0,
	 * removes it, and the next call finds the map empty and shows "数据更新完毕". Only entries of kind
	 * "APP" start a download.
	 */
	private void updateSelectedDownload(final List<UpdateInfo> updateInfos,
			final Map<Integer, Boolean> checkedmap, final boolean updateAll,
			final boolean iswifiupdate) {
		if (checkedmap != null && checkedmap.size() > 0) {
			// Both lists shrink together, so list index and map key stay aligned.
			while (checkedmap.size() > 0
					&& !checkedmap.get(checkedmap.size() - 1) && !updateAll) {
				updateInfos.remove(checkedmap.size() - 1);
				checkedmap.remove(checkedmap.size() - 1);
			}
			if (checkedmap.size() > 0) {
				UpdateInfo updateinfo = updateInfos
						.get(checkedmap.size() - 1);
				if ("APP".equals(updateinfo.getKind())) {
					final AlertDialog downloadDialog = this
							.showDownloadingDialog(true, "");
					downloadDialog.setOnKeyListener(new OnProgressKeyListener(
							checkedmap, downloadDialog, true));

					// Stored so the Back-key cancel dialog can kill this download.
					mCurDownloadThreadId = updateapp(updateinfo,
							new Idownfinish() {
								@Override
								public void onfinish() {
									((Activity) context)
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// An emptied map, for example after the cancel
													// dialog cleared it, stops the chain. The next
													// download dialog opens before this one is
													// dismissed.
													if (checkedmap.size() != 0) {
														updateInfos
																.remove(checkedmap
																		.size() - 1);
														checkedmap
																.remove(checkedmap
																		.size() - 1);
														updateSelectedDownload(
																updateInfos,
																checkedmap,
																updateAll,
																iswifiupdate);
														downloadDialog
																.dismiss();
													}
												}
											});
								}
							}, new ChangeProgressListener(downloadDialog));
				}
			}
		} else
			comm.showToast("数据更新完毕");
	}

	/**
	 * The updateApp flag picks the app label or the data label; the data label gets the city name
	 * appended. The bar starts at 10 until the first progress callback.
	 */
	private AlertDialog showDownloadingDialog(boolean updateApp, String cityName) {
		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		View downingview = LayoutInflater.from(context).inflate(
				R.layout.update_downloading, null);

		if (updateApp)
			((TextView) downingview.findViewById(R.id.update_downloading_txt_app))
					.setVisibility(View.VISIBLE);
		else {
			TextView txt_data = (TextView) downingview
					.findViewById(R.id.update_downloading_txt_data);
			txt_data.append("\n" + cityName);
			txt_data.setVisibility(View.VISIBLE);
		}
		((ProgressBar) downingview.findViewById(R.id.update_downloading_pb_rate))
				.setProgress(10);

		adb.setTitle("更新中");
		adb.setView(downingview);

		return adb.show();
	}

	/**
	 * 更新程序
	 * 
	 * @param updateinfo
	 * @param finishlistener
	 *            更新完成事件
	 * @param progressListener
	 *            下载进度
	 * @return 下载编号
	 */
	private int updateapp(UpdateInfo updateinfo,
			final Idownfinish finishlistener,
			final httpDownloadProgress progressListener) {
		// Reset so that a cancel from an earlier download does not block this one.
		mIsCancelUpApp = false;

		// Deletes a package left by an earlier download before a new one starts.
		File file = new File(comm.getAppDataPath() + "update/" + "c.apk");
		if (file.exists())
			file.delete();

		// The returned value is the download thread id that mCurDownloadThreadId keeps.
		return comm.Download(updateinfo.getURL(), comm.getAppDataPath()
				+ "/update/", "c.apk", false, true, true, "最新版本8684长途",
				new httpDownloadFinishListener() {
					@Override
					public void onFinish(int state) {
						if ((state != DOWN_STAUS_FAIL) && (!mIsCancelUpApp)) {
							// The queue advances before verification, so it moves on even if the
							// package is then rejected.
							finishlistener.onfinish();

							String apkPath = comm.getAppDataPath()
									+ "/update/c.apk";
							// A package that fails the check is deleted and never offered for
							// install.
							if (!isSignedLikeThisApp(apkPath)) {
								new File(apkPath).delete();
								comm.showToast("安装包校验失败，请稍后重试");
								return;
							}

							// Opens the system installer on the downloaded file using the APK MIME
							// type.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.parse("file://" + apkPath),
									"application/vnd.android.package-archive");
							context.startActivity(intent);
						}
					}
				}, progressListener);
	}

	/**
	 * 安装包的包名与签名须与当前程序一致
	 */
	private boolean isSignedLikeThisApp(String apkPath) {
		// Rejects the archive if it cannot be parsed, carries no signatures, or declares a
		// different package name. Signatures are then compared as sets, so order does not matter
		// but every certificate must match.
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName))
			return false;
		try {
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null)
				return false;
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// If the installed package's info cannot be found, the archive is treated as a
			// mismatch.
			return false;
		}
	}

	/**
	 * 保存上一次更新程序的内容和版本
	 */
	public void saveLastAppVerInfo(UpdateInfo info) {
		// Stores the fetched version and the changelog, each line ending in a newline. It sets
		// is_show when the installed versionName differs from the fetched one; only
		// isShowUpdateContent clears that flag. Example: installed "5.8", fetched "5.9" sets
		// is_show.
		SharedPreferences sPrefrences = context.getSharedPreferences(
				"update_content", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPrefrences.edit();
		editor.putString("last_ver", info.getVer());
		StringBuffer sb = new StringBuffer();
		for (String changeLog : info.getChangelog())
			sb.append(changeLog + "\n");

		editor.putString("change_log", sb.toString());

		PackageManager manager = context.getPackageManager();
		PackageInfo pInfo;
		try {
			pInfo = manager.getPackageInfo(context.getPackageName(), 0);
			String versionName = pInfo.versionName;
			// 如果当前版本与更新的版本号不一致，则显示更新内容
			if (!versionName.equals(info.getVer())) {
				editor.putBoolean("is_show", true);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 获取当前app版本更新的内容
	 * 
	 * @param context
	 * @return
	 */
	public static String getChangeContent(Context context) {
		// Built from the stored values. Before any successful check, the version and changelog
		// parts are empty strings.
		String result = "你的8684已升级到最新版本 V";
		SharedPreferences sPrefrences = context.getSharedPreferences(
				"update_content", context.MODE_PRIVATE);

		String verName = sPrefrences.getString("last_ver", "");
		String changeLog = sPrefrences.getString("change_log", "");

		result += verName + "\n" + "更新如下\n" + changeLog;

		return result;
	}

	/**
	 * 判断是否显示更新内容
	 * 
	 * @return 是否显示
	 */
	public static boolean isShowUpdateContent(Context context,
			String curVerName) {
		// Returns true at most once per stored flag, because a true result clears is_show.
		boolean result = false;
		SharedPreferences sPrefrences = context.getSharedPreferences(
				"update_content", context.MODE_PRIVATE);
		String lastVersion = sPrefrences.getString("last_ver", "");
		boolean isShow = sPrefrences.getBoolean("is_show", false);
		SharedPreferences.Editor editor = sPrefrences.edit();

		// True only when the running version equals the stored one. Example: after 5.9 was fetched
		// on 5.8 and then installed, a call with "5.9" returns true the first time.
		if (!"".equals(lastVersion) && null != curVerName
				&& curVerName.equals(lastVersion) && isShow) {
			editor.putBoolean("is_show", false);
			editor.commit();
			result = true;
		}

		return result;
	}

	/**
	 * Intercepts Back on the download dialog and asks for confirmation. The confirmation dialog is
	 * built once, then shown lazily and reused.
	 */
	private class OnProgressKeyListener implements DialogInterface.OnKeyListener {
		AlertDialog.Builder cancelDialogBuilder;
		AlertDialog cancelDialog;

		public OnProgressKeyListener(final Map<Integer, Boolean> checkedmap,
				final AlertDialog downloadDialog, final boolean upApp) {
			cancelDialogBuilder = new AlertDialog.Builder(context);

			cancelDialogBuilder.setTitle("提示");
			if (upApp)
				cancelDialogBuilder.setMessage("正在更新程序，是否取消更新？");
			else
				cancelDialogBuilder.setMessage("正在更新数据，是否取消更新？");
			cancelDialogBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Kills the download, clears the map so the chain stops, and sets the
							// cancel flag so the finish listener skips installing.
							comm.killDownload(mCurDownloadThreadId);
							if (checkedmap != null)
								checkedmap.clear();
							downloadDialog.dismiss();

							if (upApp)
								mIsCancelUpApp = true;
							else
								mIsCancelUpDb = true;
						}
					});
			cancelDialogBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (cancelDialog == null)
					cancelDialog = cancelDialogBuilder.show();
				else if (!cancelDialog.isShowing())
					cancelDialog.show();
				// Returning true consumes Back, so the key alone cannot close the download dialog.
				return true;
			} else
				return false;
		}
	}

	/**
	 * Forwards progress to the bar inside the already shown download dialog. The city name is
	 * ignored.
	 */
	private class ChangeProgressListener implements httpDownloadProgress {
		ProgressBar progressBar;

		public ChangeProgressListener(AlertDialog downloadDialog) {
			this.progressBar = (ProgressBar) downloadDialog
					.findViewById(R.id.update_downloading_pb_rate);
		}

		@Override
		public void onProgress(int max, int pos, String cityname) {
			this.progressBar.setMax(max);
			this.progressBar.setProgress(pos);
		}
	}
}

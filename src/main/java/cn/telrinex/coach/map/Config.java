/*
 * Plugs the map module into the shared module framework, supplying the settings view, the activity
 * list and an upload of stored location corrections. sync_cycle reports a nonzero interval only
 * while the isSyncCustomDB setting parses as true and sync has not yet run, because sync sets the
 * static interval to 0 when it finishes.
 */
package cn.telrinex.coach.map;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.Window;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.log.LogDBHelper;
import cn.telrinex.coach.comm.moduleConfig;
import cn.telrinex.coach.comm.syncNotifyInfo;
import cn.telrinex.coach.more.moreActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Config extends moduleConfig {
	public static String feedbackUrl ="http://mobile.busapp.example/getPost.php";
	private static Config instance = null;
	public static int sync_cycle = 1;

	public static Config getInstance(Common m_comm) {
		if (null == instance) {
			instance = new Config(m_comm);
		}
		return instance;
	}

	private Config(Common m_comm) {
		super(m_comm);
	}

	/**
	 * Boolean.parseBoolean treats anything but a case-insensitive "true" as false, which makes
	 * this return 0.
	 */
	@Override
	public int sync_cycle() {
		String isSync = comm.getConfigParams("cn.zaltador.customdb",
				"isSyncCustomDB", "true");
		boolean sync=Boolean.parseBoolean(isSync);
		return (sync?sync_cycle : 0);
	}

	@Override
	public syncNotifyInfo sync_notify() {
		return null;
	}

	@Override
	public int sync() {
		try {
			// Creates the correctlocation table if it is absent, so the select below finds it even
			// on first use.
			final LogDBHelper helper = new LogDBHelper(comm, "CREATE TABLE if not exists correctlocation (_id integer primary key autoincrement,_content nvarchar(2000),_time time)");
			Cursor cursor = helper.querySql(
					"select _id,_content from correctlocation", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String content=cursor.getString(cursor.getColumnIndex("_content"));
					String result = comm.HttpPost(feedbackUrl, "action=4&content=" + URLEncoder.encode(content, "UTF-8")+ "&imei=" + comm.getIMEI());
					// A row is deleted only when the server answers exactly "1"; other rows stay
					// for a later run.
					if (result.equals("1")) {
						helper.execSql("delete from correctlocation where _id="+ cursor.getString(cursor.getColumnIndex("_id")));
					}
				}
				cursor.close();
			}
			helper.close();
		} catch (Exception ex) {
		}
		sync_cycle = 0;
		return 0;
	}

	@Override
	public View get_setting_view() {
		// Reuses the main form's intent, retargeted to MapSettingActivity, and returns the decor
		// view of the window that lam starts for it.
		Intent intent = comm.mainForm.getIntent();
		intent.setClass(comm.mainForm, MapSettingActivity.class);
		Window window = comm.mainForm.lam.startActivity(MapSettingActivity.class.getName(), intent);
		return window.peekDecorView();
	}


	@Override
	public List<Class<?>> activityList() {
		List<Class<?>> l = new ArrayList<Class<?>>();
		l.add(moreActivity.class);
		return l;
	}

	@Override
	public Class<?> defaultActivity() {
		return moreActivity.class;
	}

	@Override
	public boolean inMainView() {
		return false;
	}

	
}

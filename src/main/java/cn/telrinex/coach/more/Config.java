/*
 * Supplies the module settings for the "more" menu: one shared instance reports no sync cycle, no
 * sync work, no settings view and no sync notification, and registers moreActivity as its only and
 * default activity, shown in the main view.
 */
package cn.telrinex.coach.more;

import android.view.View;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.moduleConfig;
import cn.telrinex.coach.comm.syncNotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class Config extends moduleConfig {
	private Config(Common c) {
		super(c);
	}
	
	private static Config instance = null;
	/**
	 * 单键模式，返回模块的公共参数配置对象
	 */
	public static Config getInstance(Common c) {
		// The instance is created on the first call only, and the Common passed on any later call
		// is ignored.
		if (instance == null) instance = new Config(c);
		return instance;
	}
	
	@Override
	public int sync_cycle() {
		return 0;
	}

	@Override
	public int sync() {
		return 0;
	}

	@Override
	public View get_setting_view() {
		return null;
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
		return true;
	}

	@Override
	public syncNotifyInfo sync_notify() {
		return null;
	}
}

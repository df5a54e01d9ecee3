/*
 * Module settings for the share module, which registers no screens: an empty activity list, a null
 * default activity, kept out of the main view, and no sync, settings view or notification. Its
 * constructor is public, with no single shared instance.
 */
package cn.telrinex.coach.share;

import android.view.View;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.moduleConfig;
import cn.telrinex.coach.comm.syncNotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class Config extends moduleConfig {
public Config(Common c) {
		super(c);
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
		return l;
	}

	@Override
	public Class<?> defaultActivity() {
		return null;
	}

	@Override
	public boolean inMainView() {
		return false;
	}

	@Override
	public syncNotifyInfo sync_notify() {
		return null;
	}
}

/*
 * Module configuration for the toolbox, handed out as a lazily created singleton. It reports no
 * sync cycle, no sync work, no settings view and no sync notification. It registers
 * ToolboxActivity as both its only activity and its default, shown in the main view.
 */
package cn.telrinex.coach.toolbox;

import android.view.View;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.moduleConfig;
import cn.telrinex.coach.comm.syncNotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class Config extends moduleConfig{
	private static Config instance = null;
	private Config(Common m_comm) {
		super(m_comm);
	}
	/**
	 * Only the Common from the first call is used; arguments on later calls are ignored once the
	 * instance exists.
	 */
	public static Config getInstance(Common m_comm){
		if (instance == null){
			instance = new Config(m_comm);
		}
		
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
		l.add(ToolboxActivity.class);

		return l;
	}

	@Override
	public Class<?> defaultActivity() {
		return ToolboxActivity.class;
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

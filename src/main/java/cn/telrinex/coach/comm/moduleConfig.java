/*
 * Base for a module polled by syncThread: sync_cycle in seconds (0 or less disables) schedules
 * sync, and sync_notify supplies status-bar text.
 */
package cn.telrinex.coach.comm;

import android.view.View;

import java.util.List;

public abstract class moduleConfig {
	
	public abstract boolean inMainView();
	public abstract Class<?> defaultActivity();
	public abstract View get_setting_view();
	public abstract int sync_cycle();
	public abstract int sync();
	public abstract List<Class<?>> activityList();
	public abstract syncNotifyInfo sync_notify();
	public int mainIndex;
	public Common comm;
	public moduleConfig(Common m_comm){
		comm=m_comm;
	}
}

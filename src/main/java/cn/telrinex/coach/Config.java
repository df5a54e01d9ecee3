/*
 * Acts as the coach module's single configuration object. It decides whether a data sync is due,
 * runs that sync, and names the module's activities and settings view. sync_cycle reads syncCycle.
 * In the ON state it first tries checkWifiAutoUpdate, which calls sync at once when the
 * wifi-update preference is set and the network state is 2 or 3. Otherwise checkAutoUpdate checks
 * whether the chosen day interval has passed. sync sends the download request, stores today as
 * lastupdatedate and sets the cycle OFF, so later sync_cycle calls return 0 until syncCycle
 * changes again.
 */
package cn.telrinex.coach;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import cn.telrinex.coach.activity.CoachMainActivity;
import cn.telrinex.coach.activity.CoachSettingActivity;
import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.moduleConfig;
import cn.telrinex.coach.comm.syncNotifyInfo;

import java.util.ArrayList;
import java.util.List;

public class Config  extends moduleConfig {

	private static Config instance = null;

	private Config(Common m_comm)
	{
		super(m_comm);
	}
	
	/**
	 * Lazily creates the single instance; the argument is used only on the first call and ignored
	 * after that.
	 */
	public static Config getInstance(Common m_comm){
    	if(instance == null){
    		instance = new Config(m_comm);
    	}
    	
    	return instance;
    }
	
	private syncNotifyInfo syInfo = new syncNotifyInfo("","","");
	
	public final static int SYNC_CYCLE_ON = -1;
	public final static int SYNC_CYCLE_OFF = 0;
	public final static int SYNC_CYCLE_NOW_ON = 1;
	
	/**
	 * Starts ON, so the first sync_cycle call runs the wifi and interval checks.
	 */
	public int syncCycle = SYNC_CYCLE_ON;		
	public static final String BUSCONFIGPACKGAENAME = "cn.zaltador.bus.activity"; 
	

	/**
	 * Returns 1 only when a sync is due and was not already run here: if checkWifiAutoUpdate
	 * called sync itself, the result stays 0.
	 */
	public int sync_cycle() {
		int result = 0;
		switch(syncCycle){
		case SYNC_CYCLE_ON:
			if(!checkWifiAutoUpdate()){
			result = checkAutoUpdate();
			}
			break;
		case SYNC_CYCLE_OFF:
			break;
		case SYNC_CYCLE_NOW_ON:
			result = 1;
			break;
		// Any value outside the three constants is reset to OFF and reported as 0.
		default:
			syncCycle = SYNC_CYCLE_OFF;
			break;
		}

		return result;
	}

	public int sync() {
		String cityConfName = BUSCONFIGPACKGAENAME;
		
		int ret = 0;
		String wifiUpdate = "";
 
	
			// State 1 always passes false to sendDownDB, while states 2 and 3 pass the stored
			// wifi-update flag. Any other state sends nothing and leaves lastupdatedate unchanged.
			switch(comm.checkNetwork()){
			default:
				break;
			case 1: 
				comm.sendDownDB(false);
		    	comm.setConfigParams(cityConfName, "lastupdatedate", comm.getSysDate("yyyy-MM-dd"));
		    	break;
			case 2:
			
			wifiUpdate = comm.getConfigParams(cityConfName, "isWifiUpdate", "false");
			
			comm.sendDownDB(Boolean.parseBoolean(wifiUpdate));
			comm.setConfigParams(cityConfName, "lastupdatedate", comm.getSysDate("yyyy-MM-dd"));
			break;

		case 3:
		
			wifiUpdate = comm.getConfigParams(cityConfName, "isWifiUpdate", "false");
			comm.sendDownDB(Boolean.parseBoolean(wifiUpdate));
			comm.setConfigParams(cityConfName, "lastupdatedate", comm.getSysDate("yyyy-MM-dd"));
			break;

		
			
			}

		// Runs even when no download was sent, so every call ends the cycle; ret is always 0.
		syncCycle = SYNC_CYCLE_OFF;
		return ret;
	}

	public View get_setting_view() {
		Intent intent =  comm.mainForm.getIntent();
		intent.setClass(comm.mainForm, CoachSettingActivity.class);
		Window w = comm.mainForm.lam.startActivity(CoachSettingActivity.class.getName(), intent);
		return w.peekDecorView();
	}

	public List<Class<?>> activityList() {
		List<Class<?>> l = new ArrayList<Class<?>>();
		l.add(CoachMainActivity.class);
		return l;
	}

	public Class<?> defaultActivity() {
		return CoachMainActivity.class;
	}

	public boolean inMainView() {
		return true;
	}

	public syncNotifyInfo sync_notify() {
		return this.syInfo;
	}

	/**
	 * Gives the interval between today and the stored last update date, both in yyyy-MM-dd; the
	 * default date is used when no sync has been stored yet.
	 */
	private int updateCyle() {
		String cyclestr = comm.getConfigParams(BUSCONFIGPACKGAENAME, "lastupdatedate", "2000-12-12");
		return comm.calculateInterval(comm.getSysDate("yyyy-MM-dd"), cyclestr, "yyyy-MM-dd");
	}

	/**
	 * Due when auto update is on, the city is known and updateCyle() has reached the chosen period
	 * (autoDetectInterval 0 every start, 1 a day, 2 three days, 3 a week): then the cycle is
	 * NOW_ON and the result 1. Otherwise the cycle is OFF and the result 0.
	 */
	private int checkAutoUpdate() {
		String cityConfName = BUSCONFIGPACKGAENAME;
		String isAutoUpdate = comm.getConfigParams(cityConfName, "busAutoUpdate", "true");
		String autoDetectInterval = comm.getConfigParams(cityConfName, "autoDetectInterval", "1");
		// Because of short-circuit order, updateCyle is evaluated only when a city is set and auto
		// update is on. The setting must parse to 0..3. With 2 the threshold is 3, so 2 days since
		// the last update stays OFF and 3 days turns NOW_ON.
		if( comm.curCityInfo.en_cityname .equals("") || !Boolean.parseBoolean(isAutoUpdate)
				|| updateCyle() < new int[] { 0, 1, 3, 7 }[Integer.parseInt(autoDetectInterval)])
		{
			syncCycle = SYNC_CYCLE_OFF;
		}
		else
		{
			syncCycle = SYNC_CYCLE_NOW_ON;
			return 1;
		}
		return 0;
	}

	/**
	 * Returns true only after it has run sync itself, which also sets the cycle OFF. With the
	 * preference false or any other network state, it does nothing.
	 */
	private boolean checkWifiAutoUpdate() {
		String wifiUpdate = comm.getConfigParams(BUSCONFIGPACKGAENAME, "isWifiUpdate", "false");
		if (Boolean.parseBoolean(wifiUpdate)){
			final int state=comm.checkNetwork();
			if (state==2||state==3){ 
				sync();
				return true;
				}
			}
		return false;
	}

}

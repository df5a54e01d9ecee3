/*
 * Settings screen holding four container layouts for the bus, wenba, help and map settings, which
 * it empties through removeView at every lifecycle step from resume to destroy.
 */
package cn.telrinex.coach.setting;

import android.os.Bundle;
import android.widget.LinearLayout;

import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.main.R;

public class settingActivity extends baseActivity{

	private LinearLayout busLayout;
	private LinearLayout wenbaLayout;//文霸
	private LinearLayout helpLayout;//帮助
	private LinearLayout mapLayout;//地图

	public settingActivity() {
		this.layoutId = R.layout.setting_settingactivity;
		this.middleTitleText="系统设置";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.busLayout = (LinearLayout)this.findViewById(R.id.setting_content);
		this.wenbaLayout = (LinearLayout)this.findViewById(R.id.wenba_notify_setting_content);
		this.helpLayout = (LinearLayout)this.findViewById(R.id.help_setting_content);
		this.mapLayout=(LinearLayout)this.findViewById(R.id.map_setting_content);
	
	}
	
	public void onResume(){
		// Clears before super.onResume, so the containers are already empty when the base class
		// resumes; the later callbacks clear after calling super.
		this.removeView();
		super.onResume();
	}
	 
	public void onPause(){
		super.onPause();
		this.removeView();
	}
	
	protected void onStop() {
		super.onStop();
		this.removeView();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		this.removeView();
	}
	
	private void removeView(){
		try {
			// The map container is touched only when comm.isContainMAP is set, and any exception
			// there is logged so the other three containers are still cleared.
			if(this.comm.isContainMAP)this.mapLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.busLayout.removeAllViews();
		this.wenbaLayout.removeAllViews();
		this.helpLayout.removeAllViews();
		
	}
	
}

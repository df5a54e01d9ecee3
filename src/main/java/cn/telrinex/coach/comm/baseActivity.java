/*
 * Base for the app's screens. onCreate sets a shared shell layout with a title bar and a bottom
 * menu bar, fills the title bar from public fields, unpacks the optional activityBundle extra and
 * inflates the subclass layout named by layoutId into the content area. Subclasses must set those
 * fields before super.onCreate runs, or call resetUI after changing them. A Handler turns messages
 * into the onActive and onDeActive hooks, fling hooks and configuration changes, and each touch
 * also goes to the main form's gesture detector. App.comm must be set; without it the process is
 * killed.
 */
package cn.telrinex.coach.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telrinex.coach.main.App;
import cn.telrinex.coach.main.R;

import com.mobclick.android.MobclickAgent;

public class baseActivity extends Activity  {
	
	
	private activityBundle ab;
	public Bundle extBundle;
	public moduleConfig config;
	public Handler handler;
	public String leftTitleText = "";
	public String rightTitleText = "";
	public String middleTitleText = ""; //中间文字
	public boolean hideBottomBar = false;
	public boolean CaptiveFling = true;
	
	/**
	 * 0 means no content layout is inflated; a positive id must be set before onCreate.
	 */
	public int layoutId = 0;
	/**
	 * These listeners are read only in initUI; LeftTitleButtonClickListener is not wired anywhere
	 * in this class.
	 */
	public titleButtonClickListener RightTitleButtonClickListener = null;
	public titleMidButtonClickListener MiddleTitleButtonClickListener = null;
	public titleCaptionButtonListener LeftTitleButtonClickListener = null; 
	/**
	 * Non-null after onActive has reported to MobclickAgent; it keeps onActive and onDeActive from
	 * reporting twice in a row.
	 */
	private Context curContext = null;
	public Common comm;
	/**
	 * When true, onResume and onPause report to MobclickAgent directly; otherwise reporting goes
	 * through onActive and onDeActive.
	 */
	protected boolean isDialog = false;
	protected LinearLayout menubar;
	public  View TitleBarView =  null; 
	public  boolean hideTitleBar = false; 
	
	public void initUI(){
		
		RelativeLayout titlelayout = (RelativeLayout)findViewById(R.id.relativeLayoutTitle);
		TitleBarView = titlelayout; 
		TextView title = (TextView) findViewById(R.id.basetitleTextView);
		Button titlebtnLeft = (Button) findViewById(R.id.basetitlebtnLeft);
 
		 
		// The left text and left button stay hidden whatever the fields hold.
		title.setVisibility(View.GONE);
		titlebtnLeft.setVisibility(View.GONE);
		
		
		Button titleBtn = (Button) findViewById(R.id.basetitleButton);
		
		titleBtn.setText(this.rightTitleText);
		// Hidden first so that a later resetUI can hide it again once rightTitleText is reset to
		// its empty default.
		titleBtn.setVisibility(View.GONE);
		if(rightTitleText!="")
		{
			titleBtn.setVisibility(View.VISIBLE);
		}

		if (RightTitleButtonClickListener != null){
			titleBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					RightTitleButtonClickListener.onTitleButtonClick();
				}
				
			});
		}
		
		
		TextView titleMiddle =  (TextView) findViewById(R.id.basetitleTextViewCenter);
		
		Button titlebtnCenter = (Button) findViewById(R.id.basetitlebtnCenter);
		 
		titleMiddle.setText(this.middleTitleText);
 		titlebtnCenter.setText(this.middleTitleText);
		titleMiddle.setVisibility(View.GONE);
		titlebtnCenter.setVisibility(View.GONE);
		// The same middle text goes to a clickable button when a listener is set, or to a plain
		// label otherwise; only one of them is visible.
		if (MiddleTitleButtonClickListener != null){
			titlebtnCenter.setVisibility(View.VISIBLE);
			titlebtnCenter.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MiddleTitleButtonClickListener.onTitleMidButtonClick();
				}
			});
		}else{
			titleMiddle.setVisibility(View.VISIBLE);
		}
		if(hideTitleBar){
			titlelayout.setVisibility(View.GONE);
		}
 		
	}
	
	/**
	 * Re-applies the title fields, for a subclass that changes them after onCreate.
	 */
	public void resetUI(){
		initUI();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Must come before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.comm_baseactivity);

		Configuration cfg = getResources().getConfiguration();
		cfg.keyboardHidden = Configuration.KEYBOARDHIDDEN_YES;
		cfg.orientation  = Configuration.ORIENTATION_UNDEFINED;

		// Runs before the extras are unpacked and before App.comm is checked, so the title bar is
		// built from field values alone.
		initUI();
		
		Intent i = getIntent();
		
		// The extra is optional; without it extBundle and config keep the values they had before
		// onCreate.
		ab = (activityBundle) i.getSerializableExtra("activityBundle");
		if(ab!= null){
			if(ab.data!=null)
				this.extBundle = ab.data;
			if(ab.config!=null)
				this.config = ab.config;
	 
		}

		
		comm = App.comm;
		if (comm == null ) {
			finish();
			// The return keeps the steps below from running, so the menubar and handler stay null
			// on this path.
			android.os.Process.killProcess(android.os.Process.myPid());
			return;
		}
		
		menubar = (LinearLayout) findViewById(R.id.comm_menubar);
		// Hidden by default; baseDialogActivity shows it again.
		menubar.setVisibility(View.GONE);
		 
		if (this.layoutId > 0) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.baseContent);
			ll.removeAllViews();
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 			// Inflated without a parent, so the explicit MATCH_PARENT params passed to addView set
 			// its size.
 			layoutView = li.inflate(layoutId, null);
 			ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
 			ll.addView(layoutView, p);
		}
		
		initMessageHandler();
	}

	/**
	 * Posts SWITCHMENU to Common's handler, then calls this screen's own onResume and reports to
	 * MobclickAgent once until onDeActive clears curContext.
	 */
	public void onActive(){
    	this.comm.handler.sendEmptyMessage(MSG.SWITCHMENU);		    			
    	this.onResume();
    	if(curContext == null){
    		MobclickAgent.onResume(this);
    		curContext = this;
    	} 		
	}
	
	/**
	 * Mirrors onActive: calls onPause, and reports to MobclickAgent only if onActive had reported.
	 */
	public void onDeActive(){
    	this.onPause();
    	if(curContext != null){
    		MobclickAgent.onPause(this);
    		curContext = null;
    	}
	}	
	public void onResume() {
		super.onResume();
		
		if (comm == null) {
			finish();
		}
		 
		// Only dialog-type screens report here, so other screens are not counted both here and in
		// onActive.
		if (isDialog) {
			MobclickAgent.onResume(this);
		}
	}
	
	public void onPause() {
		super.onPause();
		
		if (isDialog) {
			MobclickAgent.onPause(this);
		}
	}
	
	
	/**
	 * Empty hooks for subclasses, called from the handler on FLINGLEFT and FLINGRIGHT.
	 */
	public void onFlingLeft(){
		
	}
	
	public void onFlingRight(){
		
	}
	private void initMessageHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG.ORIENTATION:
					// The sender must put a Configuration in msg.obj, or this cast throws.
					Configuration newConfig = ( Configuration) msg.obj;
					onConfigurationChanged(newConfig);
					break;
				// Other codes, including unknown ones, are ignored.
				case MSG.FLINGLEFT:
					onFlingLeft();
					return ;
				case MSG.FLINGRIGHT:
					onFlingRight();
					return ;
				case MSG.ACTIVE:
					onActive();
					return ;
				case MSG.DEACTIVE:
					onDeActive();
					return ; 
				}
			}
		};
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch goes first to the main form's gesture detector and then to normal dispatch,
		// so comm.mainForm must be non-null here.
		comm.mainForm.mGestureDetector.onTouchEvent(ev);  
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private View layoutView;
	
}

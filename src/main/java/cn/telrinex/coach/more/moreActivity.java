/*
 * Builds the "more" menu screen from the layout named in the constructor and wires six buttons:
 * update check, share, feedback, official Weibo page, about and exit. Each click first records a
 * MobclickAgent event under the "more" category with the button's label. It then acts through
 * Common, the update module, the share tools or a plain view intent. The button lookups come after
 * super.onCreate, which runs with the layoutId set in the constructor.
 */
package cn.telrinex.coach.more;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.telrinex.coach.about.aboutActivity;
import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.feedback.feedbackActivity;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.share.tools;
import cn.telrinex.coach.update.Update;

import com.mobclick.android.MobclickAgent;

/**
 * 更多菜单页面
 */
public class moreActivity extends baseActivity {
	public moreActivity() {
		this.layoutId = R.layout.more_moreactivity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Button btnCheckupdate = (Button)findViewById(R.id.more_buttonCheckupdate);
		btnCheckupdate.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(moreActivity.this, "more", "更新程序");
				
				// Cancels every notification this app has posted before the manual check starts.
				NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				
				//手动检查更新
				Update um = new Update(moreActivity.this, comm);
				um.checkUpdate(true, false, null, false, null, false);
			}
		});
		
		Button btnShare = (Button)findViewById(R.id.more_buttonShare);
		btnShare.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(moreActivity.this, "more", "分享给好友");
				
				// The one-argument share opens its dialog on comm.mainForm rather than on this
				// activity. The text is comm.SHARE_TEXT, and the chosen target later appends the
				// share link to it.
				tools tool = new tools(comm);
				tool.share(comm.SHARE_TEXT);
			}
		});
		
		Button btnFeedback = (Button)findViewById(R.id.more_buttonFeedback);
		btnFeedback.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(moreActivity.this, "more", "意见反馈");
				comm.openActivity(null, feedbackActivity.class);
			}
		});
		
		Button btnWeibo = (Button)findViewById(R.id.more_buttonWeibo);
		btnWeibo.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(moreActivity.this, "more", "官方微博");
				// The implicit view intent hands the Weibo page to whatever app handles the URL;
				// with no such app, startActivity throws ActivityNotFoundException.
				Intent intent = new Intent();
	            intent.setAction(Intent.ACTION_VIEW);
	            Uri content_url = Uri.parse("http://weibo.cn/u/1000000000?vt=4");
	            intent.setData(content_url);
	            startActivity(intent); 
			}
		});
		
		Button btnAbout = (Button)findViewById(R.id.more_buttonAbout);
		btnAbout.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(moreActivity.this, "more", "关于");
				comm.openActivity(null, aboutActivity.class);
			}
		});
		
		Button btnExit = (Button)findViewById(R.id.more_buttonExit);
		btnExit.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(moreActivity.this, "more", "退出");
				comm.Bye();
			}
		});
	}
}

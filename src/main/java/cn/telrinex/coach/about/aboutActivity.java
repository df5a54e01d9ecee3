package cn.telrinex.coach.about;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.update.Update;

/**
 *关于界面Activity
 */
public class aboutActivity extends baseActivity {

	public aboutActivity() {
		super();
		layoutId = R.layout.about_aboutactivity;
	}

	private String dbVer;
	private int lastdbid;
	public Handler mHandler;
	private Thread thread ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView Ver = (TextView) findViewById(R.id.about_ver_text);

		TextView abouTextView= (TextView) findViewById(R.id.textView2);
		// Html.fromHtml turns the br tags into line breaks and the u tag into an underline span.
		Spanned webSite = Html
				.fromHtml("示例工作室 版权所有<br>商务邮箱 : biz@studio.example <br>加入我们 : jobs@studio.example<br>公司网站 : <u>www.studio.example</u>");

		abouTextView.setText(webSite);	
		Ver.setText(comm.curAppVer());	
		
		Button checkupdate = (Button)findViewById(R.id.more_buttonAbout);
		checkupdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// Cancels every notification this app has posted, then runs Update.checkUpdate
				// with this activity and the shared comm object.
				NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancelAll();  
				
				Update up = new Update(aboutActivity.this,comm);
				up.checkUpdate(true, false,null,false,null,false);
			}
		});		
	}
	

}

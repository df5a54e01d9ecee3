/*
 * Shows a promotion screen for a train app and logs a "显示" event under "AD_Train" when it opens.
 * Download removes any old t.apk, requests it from TRAIN_DOWN_URL and closes the screen straight
 * away. The finish callback launches the package installer for the file and logs "安装". Cancel just
 * closes.
 */
package cn.telrinex.coach.ad.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.httpDownloadFinishListener;
import cn.telrinex.coach.main.App;
import cn.telrinex.coach.main.R;

import com.mobclick.android.MobclickAgent;

import java.io.File;

public class TrainActivity extends Activity {
	private static final String APPFILENAME = "t.apk";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_train_activity);
		final Common comm = App.comm;
		MobclickAgent.onEvent(TrainActivity.this, "AD_Train", "显示");
		Button buttonDownload = (Button) this.findViewById(R.id.buttonTrainDownload);
		Button buttonCancel = (Button) this.findViewById(R.id.buttonTrainCancel);
		buttonDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(TrainActivity.this, "感谢您对我们产品的支持。", Toast.LENGTH_LONG).show();
				// Deletes a leftover t.apk from an earlier attempt before downloading again.
				File file = new File(comm.getAppDataPath()+"update/"+APPFILENAME);
				if(file.exists()){
					file.delete();
				}
				// Since the activity finishes right after this call, the install step lives
				// entirely in this callback.
				comm.Download(comm.TRAIN_DOWN_URL,comm.getAppDataPath()+"update/",APPFILENAME,true,true,"8684火车",new httpDownloadFinishListener(){
					@Override
					public void onFinish(int Status) {
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(Uri.parse("file://"+ comm.getAppDataPath()+"/update/"+APPFILENAME),"application/vnd.android.package-archive");
						MobclickAgent.onEvent(TrainActivity.this, "AD_Train", "安装");
						startActivity(install);
					}
				});
				// Finishes at once so the user goes back while the download proceeds through comm.
				finish();
			}
		});
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel simply closes the screen, with no analytics event.
				finish();
			}
		});
	}
}

/*
 * Feedback screen. The upload button stores the typed text in the local feedback table, then
 * starts Config.sync on a background thread to post it. The submit button instead calls
 * comm.sendEmail on a background thread behind a progress dialog. addFeedback packs several values
 * into one pipe-separated row, so sync sends them as a single content value.
 */
package cn.telrinex.coach.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import cn.telrinex.coach.comm.ButtonEx;
import cn.telrinex.coach.comm.EditTextEx;
import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.comm.log.LogDBHelper;
import cn.telrinex.coach.main.R;

public class feedbackActivity extends baseActivity {

	private ButtonEx upload;
	private ButtonEx submit;
	private EditTextEx content;
	private EditTextEx contcat;
	private final static int DIALOG_ID = 1;

	public feedbackActivity() {
		layoutId = R.layout.feedback_activity;
		CaptiveFling = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		upload = (ButtonEx) findViewById(R.id.uploadButtonEx);
		submit = (ButtonEx) findViewById(R.id.submitButtonEx);
		content = (EditTextEx) findViewById(R.id.content);
		contcat = (EditTextEx) findViewById(R.id.contcat);
		upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sync runs only if the row was stored. It does network I/O, so it runs on a
				// separate thread.
				if (addFeedback()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Config.getInstance(comm).sync();
						}
					}).start();
				}
			}

		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ProgressDialog progressDialog = new ProgressDialog(
						feedbackActivity.this);
				progressDialog.setMessage("正在提取日志，请稍后...");
				progressDialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
						comm.sendEmail(feedbackActivity.this);
						progressDialog.dismiss();
					}
				}).start();

			}
		});
	}

	public boolean addFeedback() {
		// EditTextEx.getText returns a String, so an empty field equals "".
		if (content.getText() == null || "".equals(content.getText())) {
			comm.showToast("请输入您的意见，感谢您对我们的支持");
			return false;
		}
                
		LogDBHelper myLogDBHelper=new LogDBHelper(comm,"CREATE TABLE if not exists feedback (_id integer primary key autoincrement,_content nvarchar(2000),_time time)");
		// Apostrophes are replaced with a full-width quote so the text cannot end the SQL string
		// literal; for example, it's becomes it‘s. The fields are joined by | in this order:
		// content, contact, app version, OS release, device model, then fixed app tags.
		String sqlStr = "insert into feedback(_content) values('"
				+ content.getText().replace("'", "‘") + "|" + String.valueOf(contcat.getText()).replace("'", "‘") + "|" + comm.curAppVer() + "|"
				+ Build.VERSION.RELEASE + "|" + Build.MODEL + "|" 
				+ "长途" + "|Android|@示例" + "长途')";
                
		// On failure no dialog is shown and the typed text is kept.
		if (!myLogDBHelper.execSql(sqlStr)) {
			comm.showToast("添加反馈出错！");
			myLogDBHelper.close();
			return false;
		} else {
			content.setText("");
			// showDialog with DIALOG_ID makes onCreateDialog build the thank-you alert the first
			// time; later calls reuse it.
			showDialog(DIALOG_ID);
                        comm.closeOpenedActivity();            
			myLogDBHelper.close();
			return true;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("意见反馈");
		builder.setMessage("提交成功，如需进一步了解示例的动态，请加QQ群 : 100000000，感谢您的支持。");
		builder.setPositiveButton("确定", null);
		return builder.create();
	}
}

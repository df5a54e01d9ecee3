/*
 * Module configuration for feedback. Its sync uploads every locally stored feedback row and
 * deletes each row the server accepts. It is a singleton created on first use, and the Common
 * passed to the first getInstance call is kept for all later calls. The upload runs only when
 * checkNetwork returns 2 or 3. Afterwards sync_cycle is set to 0 whether or not anything was sent.
 */
package cn.telrinex.coach.feedback;

import android.database.Cursor;
import android.view.View;

import cn.telrinex.coach.comm.Common;
import cn.telrinex.coach.comm.log.LogDBHelper;
import cn.telrinex.coach.comm.moduleConfig;
import cn.telrinex.coach.comm.syncNotifyInfo;
import cn.telrinex.coach.more.moreActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Config extends moduleConfig {
	private static Config instance = null;

	public static String feedbackUrl = "http://mobile.example/getPost.php";
	
	public static int sync_cycle = 1;

	private Config(Common m_comm) {
		super(m_comm);
	}

	public static Config getInstance(Common m_comm) {
		if (instance == null) {
			instance = new Config(m_comm);
		}
		return instance;
	}

	@Override
	public int sync_cycle() {
		return sync_cycle;
	}

	@Override
	public int sync() {
		if (comm.checkNetwork() == 2 || comm.checkNetwork() == 3) {
			try {
                            // Uses the same feedback table statement as feedbackActivity, so sync
                            // works even before any feedback has been stored.
                            LogDBHelper myLogDBHelper=new LogDBHelper(comm,"CREATE TABLE if not exists feedback (_id integer primary key autoincrement,_content nvarchar(2000),_time time)");
                            Cursor cursor = myLogDBHelper.querySql("select _id,_content from feedback", null);
			    if(cursor!=null){
				while (cursor.moveToNext()) {
					String _content = ""; 
					String _imei = "";
					_content=cursor.getString(cursor.getColumnIndex("_content"));
					_imei = comm.getIMEI();
					// Each row is posted as action 3 with its UTF-8 encoded text and the device
					// IMEI.
					String postData = "action=3&content=" + URLEncoder.encode(_content, "UTF-8") + "&imei=" + _imei;
					String result = comm.HttpPost(feedbackUrl, postData);
					// 上传成功后删除本地记录
					if (result.equals("1")) {
						myLogDBHelper.execSql("delete from feedback where _id=" + cursor.getString(cursor.getColumnIndex("_id")));						
					}
				}
				cursor.close();
			    }
			    myLogDBHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// sync_cycle is static and is what sync_cycle() returns, so this value holds for the
		// module after its first sync attempt.
		sync_cycle = 0; // 执行完成后关闭
		return 0;
	}

	@Override
	public List<Class<?>> activityList() {
		List<Class<?>> activity_list = new ArrayList<Class<?>>();
		activity_list.add(moreActivity.class);
		return activity_list;
	}

	@Override
	public Class<?> defaultActivity() {
		return moreActivity.class;
	}

	@Override
	public boolean inMainView() {
		return false;
	}

	@Override
	public syncNotifyInfo sync_notify() {
		return null;
	}

	@Override
	public View get_setting_view() {
		return null;
	}
}

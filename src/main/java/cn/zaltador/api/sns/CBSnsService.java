/*
 * Static entry point for sharing. Each shareTo method records the target platform in to and the
 * result listener in shareListener, then starts UpdateStatusActivity with the content as extras
 * under the key constants below. Because both fields are static, a new share overwrites the
 * previous target and listener, so only the latest listener hears results. SinaManager reads
 * shareListener when its requests finish, and release clears it.
 */
package cn.zaltador.api.sns;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.zaltador.api.activity.UpdateStatusActivity;
import cn.zaltador.api.exp.CBSnsException;

public class CBSnsService {
	public enum SHARE_TO{SINA, QWEIBO, QZONE, RENR};

	public enum ACTION_TYPE{UPDATE, FOLLOW, AUTH};

	public static SHARE_TO to = null;

	/**
	 * SinaManager reads this on request success and failure; while it is null, those results reach
	 * no listener here.
	 */
	public static DataSendCallbackListener shareListener = null;

	public static final String SINA_SHARE_EXTRA = "sina";
	public static final String SINA_PIC_EXTRA = "sina_pic";

	public static final String QWEIBO_SHARE_EXTRA = "qweibo";

	public static final String QZONE_SHARE_EXTRA_TITLE = "qzone_title";
	public static final String QZONE_SHARE_EXTRA_SUMMARY = "qzone_summary";
	public static final String QZONE_SHARE_EXTRA_URL = "qzone_url";
	public static final String QZONE_SHARE_EXTRA_COMMENT = "qzone_comment";
	//内容预览图
	public static final String QZONE_SHARE_EXTRA_IMAGE = "qzone_image";

	//人人网内容链接
	public static final String RENR_SHARE_EXTRA_URL = "renr_url";
	//人人网动态文字
	public static final String RENR_SHARE_EXTRA_COMMENT = "renr_comment";


	/**
	 * The picture extra is added only when it is non-null, so a missing extra means a text-only
	 * share.
	 */
	private static void doShareToSina(Context context, String str, Bitmap pic){
		Intent intent = new Intent(context, UpdateStatusActivity.class);
		intent.putExtra(SINA_SHARE_EXTRA, str);
		if(pic != null){
			intent.putExtra(SINA_PIC_EXTRA, pic);
		}		

		// These Intents carry no new-task flag, so the context passed in is expected to be an
		// Activity.
		context.startActivity(intent);
	}

	private static void doShareToQWeibo(Context context, String str){
		Intent intent = new Intent(context, UpdateStatusActivity.class);
		intent.putExtra(QWEIBO_SHARE_EXTRA, str);
		context.startActivity(intent);
	}

	/**
	 * All five extras are put even when a value is null; the Intent then holds a null under that
	 * key.
	 */
	private static void doShareToQZone(Context context, String title, String url, String comment, String summary, String imgUrl){
		Intent intent = new Intent(context, UpdateStatusActivity.class);
		intent.putExtra(QZONE_SHARE_EXTRA_TITLE, title);
		intent.putExtra(QZONE_SHARE_EXTRA_SUMMARY, summary);
		intent.putExtra(QZONE_SHARE_EXTRA_URL, url);
		intent.putExtra(QZONE_SHARE_EXTRA_COMMENT, comment);
		intent.putExtra(QZONE_SHARE_EXTRA_IMAGE, imgUrl);
		context.startActivity(intent);
	}

	private static void doShareToRenR(Context context, String url, String comment){
		Intent intent = new Intent(context, UpdateStatusActivity.class);
		intent.putExtra(RENR_SHARE_EXTRA_URL, url);
		intent.putExtra(RENR_SHARE_EXTRA_COMMENT, comment);

		context.startActivity(intent);
	}

	/**
	 * Text-only form; delegates with a null picture.
	 */
	public static void shareToSina(Context context, String str, DataSendCallbackListener returnListener){
		to = SHARE_TO.SINA;
        shareListener = returnListener;
		doShareToSina(context, str, null);
	}

	public static void shareToSina(Context context, String str, Bitmap pic, DataSendCallbackListener returnListener){
		to = SHARE_TO.SINA;
        shareListener = returnListener;
		doShareToSina(context, str, pic);
	}

	public static void shareToQWeibo(Context context, String str, DataSendCallbackListener returnListener){	
		to = SHARE_TO.QWEIBO;
        shareListener = returnListener;
		doShareToQWeibo(context, str);
	}
	
	public static void shareToQZone(Context context, String title, String url, String comment, String summary, String imgUrl, DataSendCallbackListener returnListener){
		to = SHARE_TO.QZONE;
        shareListener = returnListener;
		doShareToQZone(context, title, url, comment, summary, imgUrl);
	}

	public static void shareToRenR(Context context, String url, String comment, DataSendCallbackListener returnListener){
		to = SHARE_TO.RENR;
        shareListener = returnListener;
		doShareToRenR(context, url, comment);
	}

    /**
     * On success, implementations receive the action (UPDATE, FOLLOW or AUTH) and the platform; on
     * failure they also receive a CBSnsException carrying the error message.
     */
    public interface DataSendCallbackListener {
        void onDataSendFinished(ACTION_TYPE action, SHARE_TO shareTo);
        void onDataSendFailedWithException(CBSnsException e, ACTION_TYPE action, SHARE_TO shareTo);
    }

	//是否需要清除监听器
	public static boolean need2Release(){
		return shareListener != null;
	}

	//清除监听器
	public static void release(){
		// Only the listener is cleared; to keeps the last platform.
		shareListener = null;
	}
}

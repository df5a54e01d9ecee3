/*
 * Keeps one shared Sina Weibo session: it saves the access token, uid, expiry and nickname in the
 * private preferences file "sns_sina", posts statuses with or without a picture, and follows the
 * account whose uid is set in the manifest meta-data. share2WeiboAndFollow either posts at once
 * or, without a valid session, stores the status, picture and follow choice and opens
 * TAuthActivity; authComplete later saves the new token and replays that stored share. Posts and
 * follows run through AsyncWeiboRunner. Their results go to CBSnsService.shareListener when it is
 * set, and failures also go to the listener given to the first getInstance call.
 */
package cn.zaltador.api.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.zaltador.api.exp.CBSnsException;
import cn.zaltador.api.qzone.TAuthActivity;
import cn.zaltador.api.sina.net.AccessToken;
import cn.zaltador.api.sina.net.AsyncWeiboRunner;
import cn.zaltador.api.sina.net.Weibo;
import cn.zaltador.api.sina.net.WeiboException;
import cn.zaltador.api.sina.net.WeiboParameters;
import cn.zaltador.api.sns.CBSnsService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaManager {
	private static final boolean DEBUG = false;
	private static final String TAG = SinaManager.class.getSimpleName();

	private String mSinaConsumerKey;
	private String mSinaConsumerSecret;
	private String mRedirUrl;

	private SharedPreferences mSharedPreferences;

	//是否关注官方用户
	private boolean mIsFollow = false;
	//是否执行微博发布操作
	private boolean mIsPublishStatus = false;
	//发布消息体
	private String mStatus;
	//消息载体图片
	private Bitmap mSharePic;

    //上下文
	private Context mContext;

	//单例
	private static SinaManager sInstance = null;

	//新浪微博核心Api
	private Weibo mWeibo;

	//分享事件返回值
    private CBSnsService.DataSendCallbackListener mDataSendCallbackListener;

	/**
	 * Only the first call creates the instance, so the context and listener passed to later calls
	 * are ignored until clearInstance resets it.
	 */
	public static synchronized SinaManager getInstance(Context activity, CBSnsService.DataSendCallbackListener dataSendCallbackListener){
		if(sInstance == null){
			sInstance = new SinaManager(activity, dataSendCallbackListener);
		}
		return sInstance;
	}

	private SinaManager(Context activity, CBSnsService.DataSendCallbackListener dataSendCallbackListener){
		this.mContext = activity;
		this.mDataSendCallbackListener = dataSendCallbackListener;
		//获取api实例
		mWeibo = Weibo.getInstance();
		mSharedPreferences = mContext.getSharedPreferences("sns_sina", Context.MODE_PRIVATE);
		mWeibo.setupConsumerConfig(String.valueOf(mSinaConsumerKey), mSinaConsumerSecret);
	}

	public void authAndShare(boolean isPublishStatus){
		// authComplete reads this flag after the login in TAuthActivity finishes, so it decides
		// whether the stored status is posted then.
		mIsPublishStatus = isPublishStatus;
		Intent intent = new Intent(mContext, TAuthActivity.class);
		mContext.startActivity(intent);
	}

    public void followUser() {
		String url = Weibo.SERVER + "friendships/create.json";
		WeiboParameters bundle = new WeiboParameters();
		// Needs a token already set on mWeibo, as done by isAuth or authComplete.
		bundle.add("access_token", mWeibo.getAccessToken().getToken());
		bundle.add("uid", getUidFromManifest());
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(mWeibo);
		weiboRunner.request(mContext, url, bundle, "POST", new AsynRequestFollowListener());
    }

	/**
	 * Reads the integer meta-data "sina_official_uid" from this application's manifest entry; if
	 * the package lookup fails, the uid stays "0".
	 */
	private String getUidFromManifest(){
		String uid = "0";
        try {
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            uid = String.valueOf((Integer) ai.metaData.get("sina_official_uid"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

	public void update(String status, Bitmap picture) {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("access_token", mWeibo.getAccessToken().getToken());
		bundle.add("status", status);
		String url;
		// Without a picture the text goes to update.json; with one, the same parameters go to
		// upload.json. The bitmap is handed to the runner either way.
		if (picture == null) {
			url = Weibo.SERVER + "statuses/update.json";
		} else {
			url = Weibo.SERVER + "statuses/upload.json";
		}
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(mWeibo);
		weiboRunner.request(mContext, url, bundle, picture, "POST", new AsynRequestUpdateListener());
	}

	/**
	 * Binding requires a non-blank stored uid. With no token in memory, one is rebuilt from the
	 * stored token and expiry (default "0"). An invalid session then wipes every stored value, the
	 * nickname included. Example: uid "42" is stored but the session is invalid, so the method
	 * returns false and leaves the preferences empty.
	 */
	public boolean isAuth() {
		boolean isBinded = false;
		String uid = mSharedPreferences.getString("uid", null);
		if(uid != null && uid.trim().length() != 0){
			if (mWeibo.getAccessToken() == null) {
				AccessToken accessToken = new AccessToken(mSharedPreferences.getString("access_token", null), mSinaConsumerSecret);	
				accessToken.setExpiresIn(mSharedPreferences.getString("expires_in","0"));
				mWeibo.setAccessToken(accessToken);
			}
			if(!mWeibo.isSessionValid()){
				clearCertificate();
			}else isBinded = true;
		}
		return isBinded;
	}

	public boolean isAcquiredName(){
		String nick = mSharedPreferences.getString("nick", null);
		return nick != null && nick.trim().length() != 0;
	}

	/**
	 * Returns the nickname cached by getBindedAccount, or "获取失败" if none is stored.
	 */
	public String getNickFromLocal(){
		return mSharedPreferences.getString("nick", "获取失败");
	}

	/**
	 * Runs users/show.json on the calling thread and waits for the reply, caching screen_name as
	 * "nick" on success. It returns the nickname, "尚未绑定" when not bound, "获取失败" on a Weibo error,
	 * or "" when the reply is not the expected JSON; in the last two cases nothing is cached.
	 */
	public String getBindedAccount(){
		String nick = "";
		if(isAuth()){
			WeiboParameters bundle = new WeiboParameters();
			bundle.add("access_token", mWeibo.getAccessToken().getToken());
			bundle.add("uid", mSharedPreferences.getString("uid", ""));
			String url = Weibo.SERVER + "users/show.json";
			try {
				String rlt = mWeibo.request(mContext, url, bundle, "GET", mWeibo.getAccessToken());
				nick = new JSONObject(rlt).get("screen_name").toString();
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("nick", nick);
				editor.commit();
			} catch (WeiboException e) {
				nick = "获取失败";
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else nick = "尚未绑定";
		return nick;
	}
	
	public void share2WeiboAndFollow(final String status, final Bitmap picture, final boolean isFollow){
		// The share is stored before the auth check so that authComplete can replay it after
		// login.
		this.mStatus = status;
		this.mSharePic = picture;
		this.mIsFollow = isFollow;

		if(!isAuth()){//判断是否登陆新浪
			authAndShare(true);//引导用户登陆新浪
		}else{
			//直接分享并根据需要关注用户
			update(status, picture);
			// Both requests are asynchronous and run on separate threads, so their results can
			// arrive in either order.
			if(isFollow){
				followUser();
			}
		}

	}

	/**
	 * Removes every key in "sns_sina", so the token, uid, expiry and nickname all go.
	 */
	public void clearCertificate(){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * The token, uid and expiry from the login result are set on mWeibo and written to preferences
	 * before any replayed request reads them.
	 */
	public void authComplete(Bundle values) {
		String token = values.getString("access_token");
		String uid = values.getString("uid");
		String expires_in = values.getString("expires_in");
		values.getString("refresh_token");
		AccessToken accessToken = new AccessToken(token, mSinaConsumerSecret);
		accessToken.setExpiresIn(expires_in);
		mWeibo.setAccessToken(accessToken);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("access_token", token);
		editor.putString("uid", uid);
		editor.putString("expires_in", expires_in);
		editor.commit();
		// A login started by authAndShare(true) finishes the stored share, with its follow choice.
		if(mIsPublishStatus){
			update(mStatus, mSharePic);
		}
		if(mIsPublishStatus && mIsFollow){
			followUser();
		}

        //授权成功
        mDataSendCallbackListener.onDataSendFinished(CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.SINA);
	}

	/**
	 * sina auth failed
	 * @param errorMsg
     */
	public void authFail(String errorMsg){
		//授权失败
		returnError(errorMsg, CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.SINA);
	}

	/**
	 * The next getInstance call then builds a new manager from its own arguments.
	 */
	public void clearInstance(){
		sInstance = null;
	}

    /**
     * 异步关注用户请求处理
     */
	class AsynRequestFollowListener implements AsyncWeiboRunner.RequestListener{			
		/**
		 * The result is posted through runOnUiThread, so mContext must be an Activity here; the
		 * response body is not read.
		 */
		@Override
		public void onComplete(String response) {
			//关注成功
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(CBSnsService.shareListener != null){
						CBSnsService.shareListener.onDataSendFinished(CBSnsService.ACTION_TYPE.FOLLOW, CBSnsService.SHARE_TO.SINA);
					}
				}
			});
		}

		@Override
		public void onIOException(IOException e) {
			e.printStackTrace();
            //异常错误
			returnError(e.getMessage(), CBSnsService.ACTION_TYPE.FOLLOW, CBSnsService.SHARE_TO.SINA);
		}

		@Override
		public void onError(WeiboException e) {
			//状态码400按关注成功处理
            if(400 == e.getStatusCode()){
				// Reuses the success path, passing null because onComplete never reads the
				// response.
				onComplete(null);
            }else{//异常错误
                returnError(e.getMessage(), CBSnsService.ACTION_TYPE.FOLLOW, CBSnsService.SHARE_TO.SINA);
                e.printStackTrace();
            }
		}
	}

    /**
     * 异步请求发表微博处理
     */
	class AsynRequestUpdateListener implements AsyncWeiboRunner.RequestListener{

		/**
		 * After notifying shareListener, this finishes the Activity held as mContext, on the UI
		 * thread.
		 */
		@Override
		public void onComplete(String response) {
			//微博发表成功
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(CBSnsService.shareListener != null){
						CBSnsService.shareListener.onDataSendFinished(CBSnsService.ACTION_TYPE.UPDATE, CBSnsService.SHARE_TO.SINA);
					}
					((Activity)mContext).finish();
				}
			});
		}

		@Override
		public void onIOException(IOException e) {
			e.printStackTrace();
            //异常错误
            returnError(e.getMessage(), CBSnsService.ACTION_TYPE.UPDATE, CBSnsService.SHARE_TO.SINA);
		}

		/**
		 * Unlike the follow listener, every status code counts as a failure here.
		 */
		@Override
		public void onError(WeiboException e) {
            //异常错误
            returnError(e.getMessage(), CBSnsService.ACTION_TYPE.UPDATE, CBSnsService.SHARE_TO.SINA);
			e.printStackTrace();
		}
	}

    /**
     * Each listener gets its own CBSnsException with the same message: the static one only if set,
     * the instance one always. When reached from a request listener this runs on the request
     * thread, not the UI thread.
     */
    private void returnError(String errMsg, CBSnsService.ACTION_TYPE actionType, CBSnsService.SHARE_TO to){
        if(CBSnsService.shareListener != null){
            CBSnsService.shareListener.onDataSendFailedWithException(new CBSnsException(errMsg), actionType, to);
        }

        mDataSendCallbackListener.onDataSendFailedWithException(new CBSnsException(errMsg), actionType, to);
    }
}

package cn.zaltador.api.qweibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.zaltador.api.common.SnsParams;
import cn.zaltador.api.exp.CBSnsException;
import cn.zaltador.api.qweibo.apis.RequestAPI;
import cn.zaltador.api.qweibo.apis.T_API;
import cn.zaltador.api.qweibo.beans.OAuth;
import cn.zaltador.api.qweibo.beans.QParameter;
import cn.zaltador.api.qweibo.utils.Configuration;
import cn.zaltador.api.qweibo.utils.OAuthClient;
import cn.zaltador.api.qweibo.utils.TokenStore;
import cn.zaltador.api.qweibo.utils.Utils;
import cn.zaltador.api.qzone.TAuthActivity;
import cn.zaltador.api.sns.CBSnsService;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton handling Tencent Weibo authorization and status sharing
 */
public class QWeiboManager {
	private static final boolean DEBUG = false;
	private static final String TAG = QWeiboManager.class.getSimpleName();
	/**
	 * One shared instance; later getInstance calls ignore the context and listener they are given
	 * until clearInstance runs.
	 */
	private static QWeiboManager sInstance;
	private Context mContext;
	private OAuth mOauth;
	private OAuthClient mAuthClient;
	private SharedPreferences mSetting;
	private String mStatus;
	private boolean mIsPublishStatus;
	private CBSnsService.DataSendCallbackListener mDataSendCallbackListener;
	private boolean mIsFollow = false;

	/**
	 * 
	 * @param context
	 * @param dataSendCallbackListener
	 *            listener receiving the auth result callbacks
	 */
	private QWeiboManager(Context context,
			CBSnsService.DataSendCallbackListener dataSendCallbackListener) {
		mContext = context;
		mOauth = new OAuth();
		mAuthClient = new OAuthClient();
		mSetting = context.getSharedPreferences(SnsParams.QWeibo.SNS,
				Context.MODE_PRIVATE);
		mDataSendCallbackListener = dataSendCallbackListener;
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// Needs WIFI_SERVICE access. With no wifi connection the address is 0, so wifiIp becomes
		// the zero address.
		Configuration.wifiIp = Utils.intToIp(ipAddress);
	}

	/**
	 * On cancel and navigate up, you need clear instance
	 * 
	 * @param context
	 *            global context
	 * @param dataSendCallbackListener
	 *            listener receiving the auth result callbacks
	 * @return QWeiboManager instance
	 */
	public static synchronized QWeiboManager getInstance(Context context,
			CBSnsService.DataSendCallbackListener dataSendCallbackListener) {
		if (sInstance == null) {
			sInstance = new QWeiboManager(context, dataSendCallbackListener);
		}
		return sInstance;
	}

	/**
	 * clear the authentication credentials
	 */
	public void clearCertificate() {
		TokenStore.clear(mContext);
	}

	/**
	 * Start the Tencent Weibo auth UI
	 * 
	 * @param isShare
	 *            whether to publish the pending status after auth
	 */
	public void authAndShare(boolean isShare) {
		mIsPublishStatus = isShare;
		// This starts an activity from mContext, so mContext must be an Activity or the start
		// fails without FLAG_ACTIVITY_NEW_TASK.
		Intent intent = new Intent(mContext, TAuthActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * check whether the user is authored
	 * 
	 * @return whether the user is authored
	 */
	public boolean isAuth() {
		boolean isAuthed = true;
		// fetch auth info
		String[] oauth_token_array = TokenStore.fetch(mContext);
		String oauth_token = oauth_token_array[0];
		String oauth_token_secret = oauth_token_array[1];
		String oauth_token_ver = oauth_token_array[2];
		String oauth_consumer_key = oauth_token_array[3];

		// Side effect: on success, loads the stored credentials into mOauth, which update and
		// getBindedAccount rely on.
		if (oauth_token == null || oauth_token_secret == null) {
			isAuthed = false;
		} else {
			mOauth.setOauth_token(oauth_token);
			mOauth.setOauth_token_secret(oauth_token_secret);
			mOauth.setOauth_verifier(oauth_token_ver);
			mOauth.setOauth_consumer_key(oauth_consumer_key);
		}
		return isAuthed;
	}

	/**
	 * Following a user is not implemented.
	 * 
	 * @param uId
	 * @param nickName
	 */
	public void followUser(String uId, String nickName) {
	}

	/**
	 * Start update status in the background.
	 * 
	 * @param status
	 *            the status you will update
	 */
	public void update(String status) {
		new UpdateAsynTask().execute(status);
	}

	/**
	 * 
	 * @return whether a nick name is stored locally
	 * 
	 */
	public boolean isAcquiredName() {
		String nick = mSetting.getString(SnsParams.QWeibo.NICK, null);
		// A nick that is blank or only whitespace counts as not acquired.
		return (nick != null && nick.trim().length() != 0) ? true : false;
	}

	/**
	 * Reads the user's nick name from local settings
	 * 
	 * @return
	 */
	public String getNickFromLocal() {
		return mSetting.getString(SnsParams.QWeibo.NICK, "获取失败");
	}

	public void saveNickName(String nickName) {
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putString(SnsParams.QWeibo.NICK, nickName);
		editor.commit();
	}

	/**
	 * Acquired user's screen name
	 * 
	 * @return user's screen name
	 */
	public String getBindedAccount() {
		// Returns the nick, or a fixed text when the lookup fails or no account is bound. On
		// success the nick is also saved.
		String result = "";
		if (isAuth()) {
			RequestAPI requestApi = new RequestAPI();
			// 获取用户信息
			String url = "http://open.t.qq.com/api/user/info";
			try {
				List<QParameter> params = new ArrayList<QParameter>();
				params.add(new QParameter("format", "json"));
				String res = requestApi.getResource(url, params, mOauth);
				result = new JSONObject(res).getString("data");
				result = new JSONObject(result).getString("nick");
				SharedPreferences.Editor editor = mSetting.edit();
				editor.putString(SnsParams.QWeibo.NICK, result);
				editor.commit();
			} catch (Exception e) {
				result = "获取失败";
				e.printStackTrace();
			}
		} else {
			result = "尚未绑定";
		}
		return result;
	}

	/**
	 * if not authored, start oauth authorized activity
	 * 
	 * @param status
	 */
	public void share2WeiboAndFollow(String status, boolean isCheck) {
		// mStatus and mIsFollow are stored first so authComplete can send the status once login
		// finishes.
		mStatus = status;
		mIsFollow = isCheck;
		
		if (!isAuth()) {  
			authAndShare(true);
		} else {
			update(status);
			if(mIsFollow){
				followUser("","");
			}
		}		
	}

	/**
	 * Update status
	 * 
	 */
	private class UpdateAsynTask extends AsyncTask<String, Void, String> {
		private int errorCode = 0;
		private String msg = "";

		@Override
		protected String doInBackground(String... status) {
			// To share
			T_API tapi = new T_API();
			String result = null;
			try {
				result = tapi.add(mContext, mOauth, status[0]);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure result stays null, and msg is what gets passed to the error
				// listeners.
				msg = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Success only when the server reply is "OK", ignoring case. The context is then cast
			// to Activity and closed, so it must be an Activity.
			if (result != null && "OK".equalsIgnoreCase(result)) {
				if (CBSnsService.shareListener != null) {
					CBSnsService.shareListener.onDataSendFinished(
							CBSnsService.ACTION_TYPE.UPDATE,
							CBSnsService.SHARE_TO.QWEIBO);
				}
				((Activity) mContext).finish();
			} else {
				returnError(result != null ? result : msg, CBSnsService.ACTION_TYPE.UPDATE, CBSnsService.SHARE_TO.QWEIBO);
			}
		}
	}

	private boolean getTokenAndStore(OAuth oAuth) {
		boolean flag = true;

		try {
			oAuth = mAuthClient.accessToken(oAuth);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Status 2 means the token request failed. If accessToken throws, the OAuth object passed
		// in is checked as it was.
		if (oAuth.getStatus() == 2) {
			System.out.println("Get Access Token failed!");
			flag = false;
		} else {
			TokenStore.store(mContext, oAuth);
			flag = true;
		}

		return flag;
	}

	/**
	 * Stores the credentials from a completed auth and runs the pending actions
	 * 
	 * @param values
	 */
	public void authComplete(Bundle values) {
		String oAuthToken = values.getString("oauth_token");
		String oAuthVerifier = values.getString("oauth_verifier");
		// Reads the key "oauth_token_secrete" exactly as spelled; it must match the key the auth
		// activity puts in the bundle.
		String oAuthTokenSecret = values.getString("oauth_token_secrete");
		String oAuthConsumerKey = values.getString("oauth_consumer_key");
		String nickName = values.getString("nickname");
		// Throws NullPointerException if the bundle has no nickname.
		saveNickName(URLDecoder.decode(nickName));
		mOauth.setOauth_token(oAuthToken);
		mOauth.setOauth_verifier(oAuthVerifier);
		mOauth.setOauth_token_secret(oAuthTokenSecret);
		mOauth.setOauth_consumer_key(oAuthConsumerKey);		
			// Credentials are stored before update runs, so the background post uses the new
			// token.
			TokenStore.store(mContext, mOauth);
			if (mIsPublishStatus) {
				update(mStatus);
			}
			if(mIsFollow){
				followUser("","");
			}
			
			mDataSendCallbackListener.onDataSendFinished(
					CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QWEIBO);
	}
	
	public void authFail(String errorMsg) {
		returnError(errorMsg, CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QWEIBO);
	}

	/**
	 * When activity is closed, you should clear the instance
	 */
	public void clearInstance() {
		// Needed before a new context or listener can take effect, since getInstance otherwise
		// keeps the old ones.
		sInstance = null;
	}

	/**
	 * Reports to the global share listener if one is set, then always to this instance's listener,
	 * which must not be null.
	 */
	private void returnError(String errMsg, CBSnsService.ACTION_TYPE actionType, CBSnsService.SHARE_TO to) {
		if (CBSnsService.shareListener != null) {
			CBSnsService.shareListener.onDataSendFailedWithException(
					new CBSnsException(errMsg), actionType, to);
		}

		mDataSendCallbackListener.onDataSendFailedWithException(
				new CBSnsException(errMsg), actionType, to);

	}

}

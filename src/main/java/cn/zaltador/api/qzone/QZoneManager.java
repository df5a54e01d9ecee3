/*
 * Drives sharing to QZone: it shares at once when a token and open id are stored, and otherwise
 * opens the authorization screen, fetches the open id, saves the credentials and then sends any
 * pending share through TencentOpenAPI. One instance holds the context, the listener, the cached
 * credentials and the pending share fields, which onAuthCallback and GetOpenIdCallback fill in
 * after share2QZone. Credentials live in the sns_qzone preferences through QZoneTokenStore, and
 * the saved nickname lives in that same file. Results go to the instance listener and, when it is
 * set, to the static CBSnsService.shareListener.
 */
package cn.zaltador.api.qzone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.zaltador.api.exp.CBSnsException;
import cn.zaltador.api.exp.UnbindException;
import cn.zaltador.api.qzone.http.Callback;
import cn.zaltador.api.sns.CBSnsService;

/**
 * @ClassName: QZoneManager
 * @Description: QZoneManager
 */
public class QZoneManager {
	private static final boolean DEBUG = false;
	private static final String TAG = QZoneManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and dropped by clearInstance.
     */
    private static QZoneManager sInstance;

    private SharedPreferences mSetting;

    private Context mContext;

    private static final String SCOPE = "get_user_info, get_user_profile, add_share, add_topic";
    /**
     * Set by authAndShare; GetOpenIdCallback reads it to decide whether to post the pending fields
     * below once the open id arrives.
     */
    private boolean mIsShare;
    private String mTitle;
    private String mUrl;
    private String mSummary;
    private String mComment;
    private String mImage;

    private String mCallback = "tencentauth://auth.qq.com";

    /**
     * Cached credentials used by update and getBindedAccount, filled from storage by isAuth or by
     * onAuthCallback and GetOpenIdCallback.
     */
    private String mAccessToken;
    private String mClientId;
    private String mOpenId;
    private String mExpiresIn;

    private CBSnsService.DataSendCallbackListener mDataSendCallbackListener;

    private QZoneManager(Context context,
            CBSnsService.DataSendCallbackListener dataSendCallbackListener) {
        this.mContext = context;
        this.mDataSendCallbackListener = dataSendCallbackListener;

        mSetting = context.getSharedPreferences("sns_qzone",
                Context.MODE_PRIVATE);
    }

    /**
     * Returns the shared instance; the context and listener passed on later calls are ignored
     * until clearInstance, so the first caller's context is kept.
     */
    public static synchronized QZoneManager getInstance(Context context,
            CBSnsService.DataSendCallbackListener dataSendCallbackListener) {
        if (sInstance == null) {
            sInstance = new QZoneManager(context, dataSendCallbackListener);
        }

        return sInstance;
    }
    
    /**
     * 
     * @Title: isAuth
     * @Description: 看是否已经认证
     * @return boolean 是否认证
     */
    public boolean isAuth() {
        // Counts as authorized only when both the token and the open id are stored; on success it
        // also reloads the cached fields from storage, which other methods depend on.
        boolean isAuth = false;

        String[] fetch = QZoneTokenStore.fetch(mContext);

        String accessToken = fetch[0];
        String openId = fetch[1];
        if (accessToken != null && openId != null) {
            isAuth = true;
            mAccessToken = accessToken;
            mOpenId = openId;
            mExpiresIn = fetch[2];
            mClientId = fetch[3];
        }

        return isAuth;
    }

    /**
     * Only records the share flag and opens TAuthActivity; the result comes back later through
     * onAuthCallback or authFail.
     */
    public void authAndShare(boolean isShare) {
        mIsShare = isShare;
        Intent intent = new Intent(mContext, TAuthActivity.class);
        mContext.startActivity(intent);
    }
    
    /**
     * True only for a stored nickname with at least one non-blank character, so a name made only
     * of spaces counts as missing.
     */
    public boolean isAcquiredName() {
        boolean result = false;

        String nick = mSetting.getString("nick", null);

        if (nick != null && nick.trim().length() != 0) {
            result = true;
        }

        return result;
    }

    /**
     * 
     * @Title: getNickFromLocal
     * @Description: 从本地获取QZone昵称
     * @return String 获取到的QZone昵称
     */
    public String getNickFromLocal() {
        // Returns a fixed placeholder message when no nickname is saved.
        return mSetting.getString("nick", "获取失败");
    }
    
    public void getBindedAccount(Callback callback) throws UnbindException {
        // isAuth also refreshes the cached credentials before the request; with none stored an
        // UnbindException is thrown and no request is sent.
        if (!isAuth()) {
            throw new UnbindException();
        }

        TencentOpenAPI.userInfo(mAccessToken, mClientId, mOpenId, callback);
    }

    public void update(String title, String url, String summary, String comment, String image) {
        // Uses whatever credentials are cached, so isAuth or a completed authorization must run
        // first; the image value goes under the key images.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("url", url);
        params.putString("comment", comment);
        params.putString("summary", summary);
        params.putString("images", image);
        TencentOpenAPI.addShare(mAccessToken, mClientId, mOpenId, params, new ShareCallback());        
    } 
        
    /**
     * 
     * @Title: saveNickName
     * @Description: save nickname to Local
     * @param nickName
     * @return void
     */
    public void saveNickName(String nickName) {
        SharedPreferences.Editor spe = mSetting.edit();
        spe.putString("nick", nickName);
        
        spe.commit();
    }

    /**
     * 
     * @Title: clearCertificate
     * @Description: 清理认证信息
     * @return void
     */
    public void clearCertificate() {
        // The nickname and the QZoneTokenStore credentials share the sns_qzone file, so both are
        // removed and isAuth returns false afterwards, though the in-memory fields keep their
        // values.
        SharedPreferences.Editor spe = mSetting.edit();
        spe.clear();
        spe.commit();
    }
            
    /**
     * If not yet authorized, the QZone authorization screen is opened first and
     * the content is shared once authorization succeeds.
     * 
     * @Title: share2QZone
     * @Description: share data to QZone
     * @return void
     */
    public void share2QZone(String title, String url, String summary, String comment,
            String image) {

        // With stored credentials the share is sent at once; otherwise the arguments are held
        // until GetOpenIdCallback can send them after authorization.
        if (isAuth()) {
            update(title, url, summary, comment, image);
        } else {
            mTitle = title;
            mUrl = url;
            mSummary = summary;
            mComment = comment;
            mImage = image;
            
            authAndShare(true);
        }
    }
        
    public void onAuthCallback(String accessToken, String expiresIn, String clientId, String error,
            String errorDesc) {
        // These are cached before the error check, so a failed callback still overwrites the
        // previous token.
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
        mClientId = clientId;

        // On error the static listener, if set, and the instance listener both get an AUTH
        // failure, and no open id is requested.
        if (error != null) {
            if (CBSnsService.shareListener != null) {
                CBSnsService.shareListener.onDataSendFailedWithException(new CBSnsException(
                        errorDesc), CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QZONE);
            }

            mDataSendCallbackListener.onDataSendFailedWithException(new CBSnsException(errorDesc),
                    CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QZONE);
            return;
        }

        // 获取openid
        TencentOpenAPI.openid(mAccessToken, new GetOpenIdCallback());
    }

    /**
     * Reports an AUTH failure the same way as the error path of onAuthCallback.
     */
    public void authFail(String errMsg) {
        if (CBSnsService.shareListener != null) {
            CBSnsService.shareListener.onDataSendFailedWithException(new CBSnsException(errMsg),
                    CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QZONE);
        }

        mDataSendCallbackListener.onDataSendFailedWithException(new CBSnsException(errMsg),
                CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QZONE);
    }
        
    /**
     * The next getInstance call builds a new manager with its own context and listener.
     */
    public void clearInstance() {
        sInstance = null;
    }
    
    /**
     * Finishes authorization once the open id is known and then sends the pending share.
     */
    private class GetOpenIdCallback implements Callback {

        /**
         * Stores the open id with the token and client id cached by onAuthCallback, sends the held
         * share if mIsShare is set, and then reports AUTH success to the instance listener.
         */
        @Override
        public void onSuccess(Object result) {
            mOpenId = result.toString();
            QZoneTokenStore.store(mContext, mAccessToken, result.toString(), mClientId,
                    mExpiresIn);

            // share the content that was pending on authorization
            if (mIsShare) {
                update(mTitle, mUrl, mSummary, mComment, mImage);
            }
            mDataSendCallbackListener.onDataSendFinished(CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QZONE);
            
        }

        @Override
        public void onFail(int errorCode, String errorMessage) {
            final String msg = errorMessage;
            // mContext must be an Activity for this cast, because the static listener is called on
            // its UI thread.
            if (CBSnsService.shareListener != null) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        CBSnsService.shareListener.onDataSendFailedWithException(
                                new CBSnsException(msg), CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QZONE);  
                    }
                });
            }
            mDataSendCallbackListener.onDataSendFailedWithException(new CBSnsException(msg),
                    CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.QZONE);
        }
    };
    
    /**
     * Handles the result of the add-share request made by update.
     */
    private class ShareCallback implements Callback {

        @Override
        public void onSuccess(Object result) {
            // Success is reported only to the static shareListener, on the UI thread, and then the
            // Activity held as the context is finished.
            if (CBSnsService.shareListener != null) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        CBSnsService.shareListener.onDataSendFinished(CBSnsService.ACTION_TYPE.UPDATE, CBSnsService.SHARE_TO.QZONE);  
                    }
                });
            }
            ((Activity)mContext).finish();
        }

        /**
         * Failure goes to both listeners with the UPDATE action type, and the Activity is left
         * open.
         */
        @Override
        public void onFail(int errorCode, String errorMessage) {
            final String msg = errorMessage;
            if (CBSnsService.shareListener != null) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        CBSnsService.shareListener.onDataSendFailedWithException(
                                new CBSnsException(msg), CBSnsService.ACTION_TYPE.UPDATE, CBSnsService.SHARE_TO.QZONE);  
                    }
                });
            }
            mDataSendCallbackListener.onDataSendFailedWithException(new CBSnsException(msg),
                    CBSnsService.ACTION_TYPE.UPDATE, CBSnsService.SHARE_TO.QZONE);
        }
    };
}

/*
 * Drives Renren authorization and sharing from an Activity context. share2RenR stores the share
 * fields and then either starts authorization, whose AuthCallback sends the stored share once it
 * succeeds, or posts the share directly through ShareAsynTask. Results go to the listener given at
 * construction and, when it is set, also to the static CBSnsService.shareListener. The account
 * nickname is cached under "nick" in a private preferences file, and clearCertificate wipes both
 * that file and the persisted session.
 */
package cn.zaltador.api.renr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import cn.zaltador.api.exp.CBSnsException;
import cn.zaltador.api.renr.exp.RenrenAuthError;
import cn.zaltador.api.renr.exp.RenrenException;
import cn.zaltador.api.renr.share.ShareRequestParam;
import cn.zaltador.api.renr.share.ShareResponseBean;
import cn.zaltador.api.renr.users.UsersGetInfoRequestParam;
import cn.zaltador.api.renr.users.UsersGetInfoResponseBean;
import cn.zaltador.api.renr.view.RenrenAuthListener;
import cn.zaltador.api.sns.CBSnsService;

public class RenrManager {
	private static final boolean DEBUG = false;
	private static final String TAG = RenrManager.class.getSimpleName();

	private Context mContext;
	private Renren mRenRen;
	/**
	 * Set by authAndShare. When true, AuthCallback.onComplete sends the stored share after
	 * authorization.
	 */
	private boolean mIsPublishStatus;
	/**
	 * These three fields keep the share arguments so AuthCallback can build the request after the
	 * asynchronous authorization returns.
	 */
	private String mComment;
	private String mUrl;
	private String mType;
	private SharedPreferences mSettings;
	private CBSnsService.DataSendCallbackListener mDataSendCallbackListener;

	public RenrManager(Context context,
			CBSnsService.DataSendCallbackListener dataSendCallbackListener) {
		mContext = context;
		mDataSendCallbackListener = dataSendCallbackListener;
		mRenRen = new Renren(context);
		mSettings = context.getSharedPreferences("nick", Context.MODE_PRIVATE);
	}

	public void authAndShare(boolean isPublish) {
		mIsPublishStatus = isPublish;
		// Casts the context, so the manager must be built with an Activity, or this throws
		// ClassCastException. Only the publish_share scope is requested.
		mRenRen.authorize(((Activity) mContext),
				new String[] { "publish_share" }, new AuthCallback());
	}

	/**
	 * 判断授权是否有效
	 */
	public boolean isAuth() {
		// Both the session key and the access token must be valid.
		return mRenRen.isSessionKeyValid() && mRenRen.isAccessTokenValid();
	}

	/**
	 * 返回已绑定人人网的用户名称。（用户信息）
	 * 已授权时从服务器获取名称并保存到本地，否则返回"尚未绑定"
	 */
	public String getBindedAccount() {
		String result = "";
		if (isAuth()) {
			try {
				// This is a blocking network call on the caller's thread. The name is taken from
				// the first user in the reply, and an empty list throws and is caught below, which
				// returns the failure text.
				UsersGetInfoResponseBean userBean = mRenRen
						.getUsersInfo(new UsersGetInfoRequestParam(null));
				result = userBean.getUsersInfo().get(0).getName();
				
				// 保存到本地
				SharedPreferences.Editor editor = mSettings.edit();
				editor.putString("nick", result);
				editor.commit();
			} catch (RenrenException e) {
				e.printStackTrace();
				result = "获取失败";
			} catch (Throwable e) {
				e.printStackTrace();
				result = "获取失败";
			}
		} else {
			result = "尚未绑定";
		}

		return result;
	}

	/**
	 * 是否已成功获得昵称
	 */
	public boolean isAcquiredName() {
		String nick = mSettings.getString("nick", null);
		// A name made only of whitespace counts as not acquired.
		if (nick != null && nick.trim().length() != 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 获取本地缓存的昵称
	 */
	public String getNickFromLocal() {
		// Falls back to the failure text when no name is cached.
		return mSettings.getString("nick", "获取失败");
	}

	/**
	 * 清除已授权成功的证书
	 */
	public void clearCertificate() {
		AccessTokenManager accessTokenManager = new AccessTokenManager(mContext);
		accessTokenManager.clearPersistSession();

		// 清除记录的名字。
		SharedPreferences.Editor editor = mSettings.edit();
		// Removes every key in the file, not just the nickname.
		editor.clear();
		editor.commit();
	}

	/**
	 * 当数据已准备完毕，可分享至人人网，此时，先判断是否已经验证过，如还未验证
	 * 则先授权，再分享，如已经授权，则直接分享
	 * 
	 * @param comment
	 *            //评论文字
	 * @param url
	 *            //链接地址
	 */
	public void share2RenR(String type, String comment, String url) {
		mType = type;
		mComment = comment;
		mUrl = url;

		if (!isAuth()) {
			authAndShare(true);
		} else {
			// An already authorized session skips authorization and shares at once.
			update(type,comment, url);
		}
	}

	public void update(String type, String comment, String url) {
		ShareRequestParam param = new ShareRequestParam(type, comment, url);
		// Does not check authorization itself; share2RenR does.
		new ShareAsynTask().execute(param);
	}

	// 私有的授权回调类
	private class AuthCallback implements RenrenAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// When authorization was started without a share, only the AUTH-finished notice below
			// is sent. Only the constructor listener receives it.
			if (mIsPublishStatus) {
				// 需要分享时，授权完成后继续分享
				ShareRequestParam param = new ShareRequestParam(
						mType, mComment, mUrl);
				new ShareAsynTask().execute(param);
			}
			mDataSendCallbackListener.onDataSendFinished(CBSnsService.ACTION_TYPE.AUTH,
					CBSnsService.SHARE_TO.RENR);
			
		}

		@Override
		public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
			// The static listener is notified first, and then the instance listener gets the same
			// description.
			if (CBSnsService.shareListener != null){
				CBSnsService.shareListener.onDataSendFailedWithException(new CBSnsException(renrenAuthError
						.getErrorDescription()), CBSnsService.ACTION_TYPE.AUTH,
						CBSnsService.SHARE_TO.RENR);
			}
			mDataSendCallbackListener.onDataSendFailedWithException(new CBSnsException(renrenAuthError
					.getErrorDescription()), CBSnsService.ACTION_TYPE.AUTH,
					CBSnsService.SHARE_TO.RENR);

		}

		@Override
		public void onCancelLogin() {
			if (CBSnsService.shareListener != null) {
				CBSnsService.shareListener
						.onDataSendFailedWithException(new CBSnsException(
								"已取消授权"), CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.RENR);
			}
			mDataSendCallbackListener.onDataSendFailedWithException(
					new CBSnsException("已取消授权"), CBSnsService.ACTION_TYPE.AUTH,
					CBSnsService.SHARE_TO.RENR);

		}

		@Override
		public void onCancelAuth(Bundle values) {
			if (CBSnsService.shareListener != null) {
				CBSnsService.shareListener
						.onDataSendFailedWithException(new CBSnsException(
								"已取消授权"), CBSnsService.ACTION_TYPE.AUTH, CBSnsService.SHARE_TO.RENR);
			}
			mDataSendCallbackListener.onDataSendFailedWithException(
					new CBSnsException("已取消授权"), CBSnsService.ACTION_TYPE.AUTH,
					CBSnsService.SHARE_TO.RENR);
		}
	}

	private class ShareAsynTask extends
			AsyncTask<ShareRequestParam, Void, ShareResponseBean> {
		/**
		 * If share returns null without throwing, this stays empty and the failure is reported
		 * with an empty message.
		 */
		private String errMsg = "";

		@Override
		protected ShareResponseBean doInBackground(
				ShareRequestParam... shareParams) {
			ShareResponseBean responseBean = null;
			try {
				// Runs off the UI thread, and only the first parameter is used.
				responseBean = mRenRen.share(shareParams[0]);
			} catch (RenrenException e) {
				e.printStackTrace();
				errMsg = e.getMessage();
			} catch (Throwable e) {
				e.printStackTrace();
				errMsg = e.getMessage();
			}

			return responseBean;
		}

		@Override
		protected void onPostExecute(ShareResponseBean result) {
			super.onPostExecute(result);
			// A null result means failure. On success the Activity is finished, and only
			// shareListener is told; the constructor listener gets no success call.
			if (result != null) {
				((Activity) mContext).finish();
				if (CBSnsService.shareListener != null) {
					CBSnsService.shareListener.onDataSendFinished(CBSnsService.ACTION_TYPE.UPDATE,
							CBSnsService.SHARE_TO.RENR);
				}

			} else {
				if (CBSnsService.shareListener != null) {
					CBSnsService.shareListener.onDataSendFailedWithException(
							new CBSnsException(errMsg), CBSnsService.ACTION_TYPE.UPDATE,
							CBSnsService.SHARE_TO.RENR);
				}
				mDataSendCallbackListener
						.onDataSendFailedWithException(new CBSnsException(
								errMsg), CBSnsService.ACTION_TYPE.UPDATE, CBSnsService.SHARE_TO.RENR);
			}
		}
	}

}

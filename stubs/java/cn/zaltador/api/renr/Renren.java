package cn.zaltador.api.renr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.zaltador.api.renr.exp.RenrenAuthError;
import cn.zaltador.api.renr.exp.RenrenException;
import cn.zaltador.api.renr.share.ShareRequestParam;
import cn.zaltador.api.renr.share.ShareResponseBean;
import cn.zaltador.api.renr.users.UserInfo;
import cn.zaltador.api.renr.users.UsersGetInfoRequestParam;
import cn.zaltador.api.renr.users.UsersGetInfoResponseBean;
import cn.zaltador.api.renr.view.RenrenAuthListener;
import cn.zaltador.api.sina.net.Utility;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Renren SDK's Renren (no network). authorize opens nothing: it keeps the request
 * until the authorization page ends, which {@link #finishAuthorize(String)} plays with the URL the
 * page redirects to (the token in its fragment, or an error). The session key is derived from the
 * token (its MD5); the user id is the token's last '-' part. The API calls check the session and
 * the granted permissions; share needs a type and a link and echoes the share back. It has no user
 * directory: users.getInfo answers a user's id as the name.
 */
public class Renren {
	private static Renren sAuthorizing;

	private AccessTokenManager mTokenManager;
	private String[] mPermissions;
	private RenrenAuthListener mAuthListener;
	private long mNextShareId = 1;

	public Renren(Context context) {
		mTokenManager = new AccessTokenManager(context);
	}

	public void authorize(Activity activity, String[] permissions, RenrenAuthListener listener) {
		mPermissions = permissions;
		mAuthListener = listener;
		sAuthorizing = this;
	}

	/**
	 * The authorization page redirected to redirectUrl: "...#access_token=..&expires_in=.." on
	 * success, "...?error=..&error_description=.." otherwise (login_denied: the user left the
	 * login, access_denied: the user refused the permissions).
	 */
	public static void finishAuthorize(String redirectUrl) {
		Renren renren = sAuthorizing;
		if (renren == null) {
			throw new IllegalStateException("no authorization is open");
		}
		sAuthorizing = null;
		Bundle values = Utility.parseUrl(redirectUrl);
		String error = values.getString("error");
		String token = values.getString("access_token");
		if ("login_denied".equals(error)) {
			renren.mAuthListener.onCancelLogin();
		} else if ("access_denied".equals(error)) {
			renren.mAuthListener.onCancelAuth(values);
		} else if (error != null) {
			renren.mAuthListener.onRenrenAuthError(new RenrenAuthError(error, values.getString("error_description")));
		} else if (token == null || token.length() == 0) {
			renren.mAuthListener.onRenrenAuthError(new RenrenAuthError("invalid_response", "access_token is missing"));
		} else {
			String expiresIn = values.getString("expires_in");
			long expireTime = expiresIn == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
			renren.mTokenManager.storeSession(token, md5(token), " " + join(renren.mPermissions) + " ", expireTime);
			renren.mAuthListener.onComplete(values);
		}
	}

	public boolean isAccessTokenValid() {
		return mTokenManager.getAccessToken() != null && !mTokenManager.isExpired();
	}

	public boolean isSessionKeyValid() {
		String token = mTokenManager.getAccessToken();
		return token != null && md5(token).equals(mTokenManager.getSessionKey()) && !mTokenManager.isExpired();
	}

	public UsersGetInfoResponseBean getUsersInfo(UsersGetInfoRequestParam param) throws RenrenException {
		checkSession(null);
		String token = mTokenManager.getAccessToken();
		String[] uids = param.getUids() != null ? param.getUids() : new String[] { token.substring(token.lastIndexOf('-') + 1) };
		List<UserInfo> users = new ArrayList<UserInfo>();
		for (String uid : uids) {
			users.add(new UserInfo(uid, uid));
		}
		return new UsersGetInfoResponseBean(users);
	}

	public synchronized ShareResponseBean share(ShareRequestParam param) throws RenrenException {
		checkSession("publish_share");
		if (param.getType() == null || param.getType().length() == 0 || param.getUrl() == null || param.getUrl().length() == 0) {
			throw new RenrenException("share type and url are required");
		}
		return new ShareResponseBean(mNextShareId++, param);
	}

	private void checkSession(String permission) throws RenrenException {
		if (!isSessionKeyValid() || !isAccessTokenValid()) {
			throw new RenrenException("session key is invalid");
		}
		if (permission != null && !mTokenManager.getScope().contains(" " + permission + " ")) {
			throw new RenrenException("permission " + permission + " is not granted");
		}
	}

	private static String join(String[] permissions) {
		return permissions == null ? "" : Arrays.toString(permissions).replaceAll("[\\[\\],]", "");
	}

	public static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

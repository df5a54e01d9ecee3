package cn.zaltador.api.renr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Renren SDK's AccessTokenManager (no network): keeps the session (access token,
 * session key, granted permissions, expiry time in ms, 0 for none) in its own preferences file.
 */
public class AccessTokenManager {
	private SharedPreferences mPrefs;

	public AccessTokenManager(Context context) {
		mPrefs = context.getSharedPreferences("renr_session", Context.MODE_PRIVATE);
	}

	void storeSession(String accessToken, String sessionKey, String scope, long expireTime) {
		mPrefs.edit().putString("access_token", accessToken).putString("session_key", sessionKey)
				.putString("scope", scope).putLong("expire_time", expireTime).commit();
	}

	String getAccessToken() {
		return mPrefs.getString("access_token", null);
	}

	String getSessionKey() {
		return mPrefs.getString("session_key", null);
	}

	String getScope() {
		return mPrefs.getString("scope", "");
	}

	boolean isExpired() {
		long expireTime = mPrefs.getLong("expire_time", 0);
		return expireTime != 0 && System.currentTimeMillis() >= expireTime;
	}

	public void clearPersistSession() {
		mPrefs.edit().clear().commit();
	}
}

package cn.zaltador.api.sina.net;

import android.os.Bundle;

/**
 * Stand-in for the Sina weibo SDK's Token (no network): a token, its secret and the time it
 * expires at (0: no expiry known).
 */
public class Token {
	private String mToken;
	private String mSecret;
	private long mExpiresTime = 0;

	public Token(String token, String secret) {
		mToken = token;
		mSecret = secret;
	}

	/**
	 * Reads a form-encoded reply such as "oauth_token=...&oauth_token_secret=...".
	 */
	public Token(String response) {
		Bundle values = Utility.parseUrl("?" + response);
		mToken = values.getString("oauth_token");
		mSecret = values.getString("oauth_token_secret");
	}

	public String getToken() {
		return mToken;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	/**
	 * Seconds from now; null or "0" leaves no expiry.
	 */
	public void setExpiresIn(String expiresIn) {
		long seconds = expiresIn == null ? 0 : Long.parseLong(expiresIn.trim());
		mExpiresTime = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000;
	}
}

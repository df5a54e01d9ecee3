package cn.zaltador.api.qweibo.apis;

import android.content.Context;

import cn.zaltador.api.qweibo.beans.OAuth;

/**
 * Stand-in for the Tencent weibo SDK's T_API (no network). add posts a status as the server
 * would check it: full credentials (token, secret, consumer key) and a text of 1 to 140
 * characters; it answers the reply's "ok" on success and throws with the reply's message
 * otherwise.
 */
public class T_API {
	private static final int MAX_LENGTH = 140;

	public String add(Context context, OAuth oauth, String content) throws Exception {
		checkCredentials(oauth);
		if (content == null || content.trim().length() == 0) {
			throw new Exception("content is empty");
		}
		if (content.codePointCount(0, content.length()) > MAX_LENGTH) {
			throw new Exception("content is too long");
		}
		return "ok";
	}

	static void checkCredentials(OAuth oauth) throws Exception {
		if (empty(oauth.getOauth_token()) || empty(oauth.getOauth_token_secret())
				|| empty(oauth.getOauth_consumer_key())) {
			throw new Exception("check sign error: missing access token");
		}
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}

package cn.zaltador.api.qweibo.utils;

import cn.zaltador.api.qweibo.beans.OAuth;

/**
 * Stand-in for the Tencent weibo SDK's OAuthClient (no network): exchanging an authorized request
 * token for an access token succeeds when the token, its secret and the verifier are all present;
 * otherwise the status is 2 (failed).
 */
public class OAuthClient {

	public OAuth accessToken(OAuth oauth) throws Exception {
		boolean ok = present(oauth.getOauth_token()) && present(oauth.getOauth_token_secret())
				&& present(oauth.getOauth_verifier());
		oauth.setStatus(ok ? 0 : 2);
		return oauth;
	}

	static boolean present(String s) {
		return s != null && s.length() != 0;
	}
}

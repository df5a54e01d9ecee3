package cn.zaltador.api.sina.net;

/**
 * Stand-in for the Sina weibo SDK's AccessToken (no network): the token the API calls carry.
 */
public class AccessToken extends Token {

	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}

package cn.zaltador.api.sina.net;

/**
 * Stand-in for the Sina weibo SDK's WeiboException: an API error with its HTTP status code.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;
	private int mStatusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}

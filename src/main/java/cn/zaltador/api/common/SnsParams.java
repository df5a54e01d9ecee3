/*
 * String keys and names for each social network, grouped by nested class. Each SNS value names the
 * SharedPreferences file that network's data is kept in, as QWeiboManager does with QWeibo.SNS.
 * The other constants are keys inside that file. Networks reuse the same key strings, such as
 * "nick" and "access_token". They don't clash only as long as each network writes to its own
 * SNS-named store.
 */
package cn.zaltador.api.common;

public class SnsParams {
	public static class QZone {
		public static final String SNS = "sns_qzone";
		public static final String NICK = "nick";
		public static final String TOKEN = "access_token";
		public static final String EXPIRES_IN = "expires_in";
		public static final String OPEN_ID = "open_id";
		public static final String APP_ID = "app_id";
	}

	public static class QWeibo {
		public static final String SNS = "sns_qweibo";
		public static final String NICK = "nick";
		public static final String TOKEN = "access_token";
		public static final String SECRET = "access_secret";
		public static final String VERIFIER = "access_verifier";
		public static final String CONSUMER_KEY = "consumer_key";
	}

	public static class RenRen {
		public static final String SNS = "sns_renr";
		public static final String NICK = "nick";
	}
	
	public static class Sina {
		public static final String SNS = "sns_sina";
		public static final String NICK = "nick";
		public static final String UID = "uid";
		public static final String TOKEN = "access_token";
		public static final String EXPIRES_IN = "expires_in";
	}
}

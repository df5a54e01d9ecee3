package cn.zaltador.api.sina.net;

import android.os.Bundle;

import java.net.URLDecoder;

/**
 * Stand-in for the Sina weibo SDK's Utility (no network): parses the parameters of a URL, those of
 * its query and those of its fragment, into a Bundle.
 */
public class Utility {

	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		int query = url.indexOf('?');
		int fragment = url.indexOf('#');
		if (query != -1) {
			decode(url.substring(query + 1, fragment > query ? fragment : url.length()), values);
		}
		if (fragment != -1) {
			decode(url.substring(fragment + 1), values);
		}
		return values;
	}

	private static void decode(String s, Bundle values) {
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.putString(URLDecoder.decode(pair.substring(0, eq)), URLDecoder.decode(pair.substring(eq + 1)));
			}
		}
	}
}

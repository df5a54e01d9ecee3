package cn.zaltador.api.qzone;

import android.os.Bundle;

import cn.zaltador.api.qzone.beans.OpenId;
import cn.zaltador.api.qzone.http.Callback;
import cn.zaltador.api.renr.Renren;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QZone open API (no network); it answers on the caller's thread. The open id of
 * a token is derived from the token itself (its MD5, in upper-case hex), so a call checks that the
 * token is there and that the open id belongs to it. add_share needs a title and a URL and echoes
 * the share back. It has no user directory: get_user_info answers the open id as the nickname.
 */
public class TencentOpenAPI {
	private static final int ERROR_TOKEN = 100016;
	private static final int ERROR_PARAM = 100000;

	public static void openid(String accessToken, Callback callback) {
		if (accessToken == null || accessToken.length() == 0) {
			callback.onFail(ERROR_TOKEN, "access token is missing");
			return;
		}
		callback.onSuccess(new OpenId(openIdOf(accessToken), null));
	}

	public static void userInfo(String accessToken, String appId, String openId, Callback callback) {
		if (!checkToken(accessToken, openId, callback)) {
			return;
		}
		JSONObject reply = new JSONObject();
		try {
			reply.put("ret", 0);
			reply.put("nickname", openId);
		} catch (JSONException e) {
			callback.onFail(ERROR_PARAM, e.getMessage());
			return;
		}
		callback.onSuccess(reply);
	}

	public static void addShare(String accessToken, String appId, String openId, Bundle params, Callback callback) {
		if (!checkToken(accessToken, openId, callback)) {
			return;
		}
		String title = params.getString("title");
		String url = params.getString("url");
		if (title == null || title.length() == 0 || url == null || url.length() == 0) {
			callback.onFail(ERROR_PARAM, "title and url are required");
			return;
		}
		JSONObject reply = new JSONObject();
		try {
			reply.put("ret", 0);
			for (String key : params.keySet()) {
				reply.put(key, params.getString(key));
			}
		} catch (JSONException e) {
			callback.onFail(ERROR_PARAM, e.getMessage());
			return;
		}
		callback.onSuccess(reply);
	}

	private static boolean checkToken(String accessToken, String openId, Callback callback) {
		if (accessToken == null || accessToken.length() == 0 || openId == null
				|| !openId.equals(openIdOf(accessToken))) {
			callback.onFail(ERROR_TOKEN, "access token is invalid");
			return false;
		}
		return true;
	}

	private static String openIdOf(String accessToken) {
		return Renren.md5(accessToken).toUpperCase();
	}
}

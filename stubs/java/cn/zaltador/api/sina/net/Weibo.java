package cn.zaltador.api.sina.net;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Sina weibo SDK's Weibo (no network). It keeps the session token and answers
 * the API calls the app makes from their own parameters, as the server would: the token must be
 * the session's and unexpired, a status must be 1 to 140 characters, an upload needs its picture.
 * A post is echoed back. It has no user
 * directory, so users/show answers the uid asked about as the screen name.
 */
public class Weibo {
	public static String SERVER = "http://api.weibo.example/2/";
	private static final int MAX_STATUS_LENGTH = 140;

	private static Weibo sInstance;
	private Token mAccessToken;
	private long mNextId = 1;

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public void setupConsumerConfig(String consumerKey, String consumerSecret) {
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public Token getAccessToken() {
		return mAccessToken;
	}

	public boolean isSessionValid() {
		return isValid(mAccessToken);
	}

	private static boolean isValid(Token token) {
		return token != null && token.getToken() != null && token.getToken().length() != 0
				&& (token.getExpiresTime() == 0 || System.currentTimeMillis() < token.getExpiresTime());
	}

	public String request(Context context, String url, WeiboParameters params, String httpMethod, Token token) throws WeiboException {
		return request(context, url, params, null, httpMethod, token);
	}

	public synchronized String request(Context context, String url, WeiboParameters params, Bitmap picture, String httpMethod, Token token) throws WeiboException {
		String given = params.getValue("access_token");
		if (!isValid(token) || !token.getToken().equals(given)) {
			throw new WeiboException("invalid_access_token", 401);
		}
		if (!url.startsWith(SERVER)) {
			throw new WeiboException("unknown host: " + url, 404);
		}
		String api = url.substring(SERVER.length());
		try {
			JSONObject reply = new JSONObject();
			if (api.equals("statuses/update.json") || api.equals("statuses/upload.json")) {
				String status = params.getValue("status");
				if (status == null || status.trim().length() == 0) {
					throw new WeiboException("content is null", 400);
				}
				if (status.codePointCount(0, status.length()) > MAX_STATUS_LENGTH) {
					throw new WeiboException("text too long", 400);
				}
				if (api.equals("statuses/upload.json")) {
					if (picture == null) {
						throw new WeiboException("pic is null", 400);
					}
					reply.put("pic_size", picture.getWidth() + "x" + picture.getHeight());
				}
				reply.put("id", mNextId++);
				reply.put("text", status);
			} else if (api.equals("friendships/create.json")) {
				String uid = params.getValue("uid");
				if (uid == null || !uid.matches("[1-9][0-9]*")) {
					throw new WeiboException("user does not exist", 404);
				}
				reply.put("id", uid);
				reply.put("following", true);
			} else if (api.equals("users/show.json")) {
				String uid = params.getValue("uid");
				if (uid == null || uid.length() == 0) {
					throw new WeiboException("user does not exist", 404);
				}
				reply.put("id", uid);
				reply.put("screen_name", uid);
			} else {
				throw new WeiboException("request api not found: " + api, 404);
			}
			return reply.toString();
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage(), 500);
		}
	}
}

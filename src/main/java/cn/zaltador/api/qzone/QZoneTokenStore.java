/*
 * Keeps the QZone token, open id, expiry and app id in the private sns_qzone preferences file.
 * QZoneManager writes these after authorization, reads them to decide whether it is authorized,
 * and the whole file can be wiped.
 */
package cn.zaltador.api.qzone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * @ClassName: QZoneTokenStore
 * @Description: QZoneTokenStore
 */
public class QZoneTokenStore {

	public static void store(Context context, String token, String openId,
			String clientId, String expireIn) {
		SharedPreferences settings = context.getSharedPreferences("sns_qzone",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = settings.edit();

		spe.putString("access_token", token);
		spe.putString("open_id", openId);
		spe.putString("expires_in", expireIn);
		spe.putString("app_id", clientId);
		spe.commit();
	}

	/**
	 * The order is token, open id, expiry, app id, which QZoneManager.isAuth reads by index;
	 * absent keys come back as null.
	 */
	public static String[] fetch(Context context) {
		SharedPreferences settings = context.getSharedPreferences("sns_qzone",
				Context.MODE_PRIVATE);

		String token = settings.getString("access_token", null);
		String openId = settings.getString("open_id", null);
		String expiresIn = settings.getString("expires_in", null);
		String appId = settings.getString("app_id", null);
		return new String[] { token, openId, expiresIn, appId };
	}

	/**
	 * Clears every key in sns_qzone, including the nickname QZoneManager stores there.
	 */
	public static void clear(Activity context) {
		SharedPreferences settings = context.getSharedPreferences("sns_qzone",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor spe = settings.edit();
		spe.clear();
		spe.commit();
	}
}

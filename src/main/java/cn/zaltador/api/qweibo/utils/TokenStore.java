/*
 * Saves, reads and wipes the Tencent Weibo OAuth values in the private sns_qweibo preferences
 * file. store writes the four values from an OAuth object, fetch returns them in a fixed order,
 * and clear empties the whole file.
 */
package cn.zaltador.api.qweibo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zaltador.api.qweibo.beans.OAuth;

/**
 * 
 * @ClassName: TokenStore
 * @Description: 腾讯微博令牌持久化辅助类
 */
public class TokenStore {

    public static void store(Context context, OAuth auth) {
        SharedPreferences settings = context.getSharedPreferences("sns_qweibo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = settings.edit();
        spe.putString("access_token", auth.getOauth_token());
        spe.putString("access_secret", auth.getOauth_token_secret());
        spe.putString("access_verifier", auth.getOauth_verifier());
        spe.putString("consumer_key", auth.getOauth_consumer_key());
        // commit writes synchronously, so a fetch right after store sees the new values.
        spe.commit();
    }

    /**
     * Index order is token, secret, verifier, consumer key; a slot is null when that key was never
     * stored or was cleared.
     */
    public static String[] fetch(Context context) {
        SharedPreferences settings = context.getSharedPreferences("sns_qweibo",
                Context.MODE_PRIVATE);
        String oauth_token = settings.getString("access_token", null);
        String oauth_token_secret = settings.getString("access_secret", null);
        String oauth_token_verifier = settings.getString("access_verifier",
                null);
        String cunsumer_key = settings.getString("consumer_key", null);
        return new String[] { oauth_token, oauth_token_secret,
                oauth_token_verifier, cunsumer_key };
    }

    /**
     * Removes every key in sns_qweibo, so afterwards fetch returns four nulls.
     */
    public static void clear(Context context) {
        SharedPreferences settings = context.getSharedPreferences("sns_qweibo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = settings.edit();
        spe.clear();
        spe.commit();
    }
}

/*
 * Runs Weibo API calls off the caller's thread. Each request call starts a new Thread that makes a
 * blocking mWeibo.request, then hands the response string to onComplete or the WeiboException to
 * onError.
 */
package cn.zaltador.api.sina.net;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public class AsyncWeiboRunner {

    private Weibo mWeibo;

    public AsyncWeiboRunner(Weibo weibo) {
        this.mWeibo = weibo;
    }

    public interface RequestListener {
        void onComplete(String response);

        void onIOException(IOException e);

        void onError(WeiboException e);
    }

    /**
     * The request runs on a thread of its own, and the listener is called on that thread.
     */
    public void request(final Context context, final String url, final WeiboParameters params, final String httpMethod, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The token is read when the thread runs, not when request is called, so a
                    // token set in between is the one sent.
                    String resp = mWeibo.request(context, url, params, httpMethod, mWeibo.getAccessToken());
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                    listener.onError(e);
                } 
            }
        }.start();
    }
    
    /**
     * Works like the overload above, but passes the picture through to mWeibo.request;
     * SinaManager.update passes null for text-only posts.
     */
    public void request(final Context context, final String url, final WeiboParameters params, final Bitmap picture, final String httpMethod, final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    String resp = mWeibo.request(context, url, params, picture, httpMethod, mWeibo.getAccessToken());
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                    listener.onError(e);
                } 
            }
        }.start();
    }
}

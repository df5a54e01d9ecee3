/*
 * Runs a web sign-in inside a full-screen WebView for whichever platform CBSnsService.to names,
 * and hands the result back to that platform's manager. onCreate reads the base address from the
 * manifest meta-data "sns_share_url", clears session cookies, then loads the base address plus the
 * platform's authorize path. A platform-specific WebViewClient watches each load for an address
 * starting with mCallback (the base address plus the callback path). On a match it parses the
 * query, reports success or failure to QZoneManager, QWeiboManager or SinaManager, and finishes
 * the activity. Page start and finish events show and hide one ProgressDialog through the handler,
 * and the Tencent Weibo flow keeps state across two callback hits.
 */
package cn.zaltador.api.qzone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.zaltador.api.qweibo.QWeiboManager;
import cn.zaltador.api.sina.SinaManager;
import cn.zaltador.api.sina.net.Utility;
import cn.zaltador.api.sns.CBSnsService;

import java.util.HashMap;

/**
 * 授权页面Activity：根据CBSnsService.to加载对应平台(新浪微博、腾讯微博、QZone)的授权页，
 * 并在跳转到回调地址时解析授权结果，交给对应的Manager处理。
 */
public class TAuthActivity extends Activity {

    /**
     * Because this is true, every DEBUG-guarded Log.i call runs.
     */
    private static final boolean DEBUG = true;

    private static final String TAG = "TAuthView";

    /**
     * QZone授权页面处理
     */
    private static final String QZONE_AUTH_CALLBACK_PATH = "/share1.0/tencent/callback.php";
    private static final String QZONE_AUTH_PATH = "/share1.0/tencent/authorize.php";

    private static final String QWEIBO_AUTH_CALLBACK_PATH = "/share1.0/weibo_tencent/callback.php";
    private static final String QWEIBO_AUTH_PATH = "/share1.0/weibo_tencent/authorize.php";

    private static final String SINA_AUTH_CALLBACK_PATH = "/weibo_share";
    private static final String SINA_AUTH_PATH = "/share1.0/weibo/authorize.php";

    /**
     * 展示进度条
     */
    private static final int SHOW_PROGRESS_DIALOG = 0;

    /**
     * 不展示进度
     */
    private static final int DIMISS_PROGRESS_DIALOG = 1;

    /**
     * Set in setupWebView to the base address plus the chosen platform's callback path; every
     * client compares loaded addresses against it with startsWith.
     */
    private String mCallback = "";
    /**
     * Stays null if the package lookup in initURL fails.
     */
    private String mSnsUrl;
    private WebView mWebView;
    private ProgressDialog dialog;
    /**
     * Starts at 0 and only handlerFirstRedirect raises it, so it can only ever be 0 or 1; it
     * decides which Tencent Weibo callback hit is being seen.
     */
    private int mJumpCount;
    /**
     * Saved on the first Tencent Weibo callback hit and added to the values passed on after the
     * second hit.
     */
    private String mOAuthVerifier;
    private String mAccessToken;
    private String mAppId;
    private String mExpiresIn;
    private String mRet;
    private String mErrorDes;

    /**
     * Shows and dismisses the dialog through messages, so the client callbacks never touch it
     * directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case SHOW_PROGRESS_DIALOG:
                    if(DEBUG) {
                        Log.i(TAG,"activity is finishing?"+isFinishing());
                    }
                    // Skipping this while the activity is finishing keeps a dialog from being
                    // shown for a window that is going away; the null check covers messages sent
                    // before setupWebView creates the dialog.
                    if(!isFinishing() && dialog != null)
                        dialog.show();
                    break;
                case DIMISS_PROGRESS_DIALOG:
                    if(DEBUG) {
                        Log.i(TAG,"activity is finishing?"+isFinishing());
                    }
                    // Dismiss only when the dialog is showing, so repeated dismiss messages from
                    // finish and error callbacks do nothing.
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Reads the base address for all authorize and callback paths from the application's manifest
     * meta-data under the key "sns_share_url".
     */
    public void initURL()
    {
        try{
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // The value is cast to String, so the meta-data entry has to be a string.
            mSnsUrl = (String) appInfo.metaData.get("sns_share_url");
        }
        catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        Log.i(TAG,"SnsUrl: "+mSnsUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(layoutParams);

        //设置隐藏标题栏和状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature above has to run before setContentView, or Android throws.
        setContentView(layout);
        // Has to come before setupWebView, which builds both addresses from mSnsUrl.
        initURL();
        //清理Cookie
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		// Removes session cookies so the provider's sign-in page does not pick up an earlier
		// session; createInstance has to come before getInstance.
		CookieManager.getInstance().removeSessionCookie();

        // The WebView is added to the layout only after this returns, because setupWebView is what
        // creates mWebView.
        setupWebView();
        layout.addView(mWebView);
    }

    /**
     * Picks the start address, the callback prefix and the client from CBSnsService.to. For
     * example, with QWEIBO the page loads mSnsUrl + "/share1.0/weibo_tencent/authorize.php", and
     * mCallback becomes mSnsUrl + "/share1.0/weibo_tencent/callback.php".
     */
    private void setupWebView() {
        String url = "";
        WebViewClient webViewClient = null;
        switch (CBSnsService.to){
            case QZONE:
                url = mSnsUrl + QZONE_AUTH_PATH;
                mCallback = mSnsUrl+QZONE_AUTH_CALLBACK_PATH;
                webViewClient = new QZoneWebViewClient();
                break;
            case QWEIBO:
                url = mSnsUrl + QWEIBO_AUTH_PATH;
                mCallback = mSnsUrl+QWEIBO_AUTH_CALLBACK_PATH;
                webViewClient = new QWeiboWebViewClient();
                break;
            case SINA:
                url = mSnsUrl + SINA_AUTH_PATH;
                mCallback = mSnsUrl + SINA_AUTH_CALLBACK_PATH;
                webViewClient = new SinaWebViewClient();
                break;
        }
        mWebView = new WebView(this);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        mWebView.setInitialScale(100);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(webViewClient);
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        // The dialog is created before loadUrl, so it exists when the first page-start message
        // reaches the handler.
        dialog = new ProgressDialog(this);
        dialog.setMessage("请求中,请稍候...");

        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * Handles the Tencent Weibo flow, which reaches the callback address twice before a result can
     * be reported.
     */
    private class QWeiboWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            QWeiboManager.getInstance(TAuthActivity.this,null).authFail(description);
            handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
        }

        /**
         * 回调地址会跳转两次：第一次取得oauth_verifier，第二次取得授权结果
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(DEBUG) {
                Log.i(TAG, "onPageStarted URL: " + url);
            }
            // Only onPageStarted checks for the callback here; this client does not override
            // shouldOverrideUrlLoading.
            if(url.startsWith(mCallback))
            {
                // With mJumpCount at 0, the first hit raises it to 1 and stores oauth_verifier.
                // The next hit finds it at 1 and takes the second branch.
                if(mJumpCount != 1)
                {
                    handlerFirstRedirect(url);
                }
                else
                {
                    // Reports the result, then stops the load so the callback page itself is not
                    // shown, and closes the activity.
                    handleSecondRedirect(view,url);
                    view.stopLoading();
                    handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
                    finish();
                }
            }
            else
            {
                if(DEBUG)
                    Log.i(TAG,"url not 匹配");
                // Only addresses outside the callback get the default handling and a progress
                // dialog.
                super.onPageStarted(view, url, favicon);
                handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(DEBUG)
                Log.i(TAG,"onPageFinished URL: "+url);
            super.onPageFinished(view, url);
            handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // Here `handler` is the SslErrorHandler parameter, which hides the outer Handler
            // field; cancel() stops the load that hit the certificate error.
            handler.cancel() ;
        }
    }


    private void parseQZoneResult(String url)
    {
        //解析access_token、appid、expires_in及错误信息
        // Takes everything after the first '?' and splits it on '&'. The fragment is not split
        // off, so a key that comes right after '#' keeps the '#' in its name. A pair without a
        // value gets an empty one.
        String[] arr = url.substring(url.indexOf('?')+1).split("&");
        HashMap<String, String> res = new HashMap<String, String>();
        for (String s : arr) {
            String[] data = s.split("=");
            // Only the text between the first and second '=' is kept, so "k=a=b" stores "a" under
            // "k".
            res.put(data[0], data.length > 1 ? data[1] : "");
        }
        // The key has to include the '#', because the fragment sign is left attached after
        // splitting. For "cb?#access_token=T&appid=A", the keys come out as "#access_token" and
        // "appid". Any key that is not present yields null.
        mAccessToken = res.get("#access_token");
        mAppId = res.get("appid");
        mExpiresIn = res.get("expires_in");
        mRet = res.get("error");
        mErrorDes = res.get("error_description");
    }

    /**
     * Hands the five fields parsed just before (any of which may be null) to QZoneManager, then
     * closes the activity.
     */
    private void returnQzoneResult()
    {
        QZoneManager.getInstance(this,null).onAuthCallback(mAccessToken,mExpiresIn,mAppId,mRet,mErrorDes);
        finish();
    }


    /**
     * Handles the QZone flow, where a single callback hit carries the token or the error.
     */
    private class QZoneWebViewClient extends WebViewClient {

        public QZoneWebViewClient(){
            super();
        }

        /**
         * Returning true for the callback address stops the WebView from loading it; for other
         * addresses the default decision is returned.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            boolean bRet = true;
            if(DEBUG)
            {
                Log.i(TAG,"shouldOverrideUrlLoading, url: " + url);
            }
            if (url.startsWith(mCallback)) {
                parseQZoneResult(url);
                handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
                returnQzoneResult();
                Log.i(TAG, "WebViewOpenURL: callback");
            } else {
                bRet = super.shouldOverrideUrlLoading(view, url);
            }
            return bRet;
        }

        /**
         * Catches the callback address on page start too, so that a load which starts without
         * passing through shouldOverrideUrlLoading is still turned into a result.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(DEBUG)
                Log.i(TAG,"onPageStarted, url: "+url);
            if (url.startsWith(mCallback)) {
                parseQZoneResult(url);
                handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
                returnQzoneResult();
                Log.i(TAG, "WebViewOpenURL: callback");
            } else {
                handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
        }

        /**
         * Dismisses the dialog first, then reports the error description to QZoneManager as an
         * authorization failure.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
            QZoneManager.getInstance(TAuthActivity.this,null).authFail(description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // `handler` is the SslErrorHandler parameter, not the outer Handler field.
            handler.cancel() ;
        }
    }

    /**
     * Reports success only when neither "error" nor "error_code" appears in the parsed address.
     * "access_denied" is reported with the cancel message, and any other case passes on the value
     * of "error".
     */
    private void handleSinaRedirectUrl(WebView view, String url) {
        if(DEBUG) {
            Log.i(TAG, "sina auth redirect received");
        }
        Bundle values = Utility.parseUrl(url);
        String error = values.getString("error");
        String error_code = values.getString("error_code");
        if (error == null && error_code == null) {
            SinaManager.getInstance(TAuthActivity.this,null).authComplete(values);
        } else if ("access_denied".equals(error)) {
            SinaManager.getInstance(TAuthActivity.this,null).authFail("已取消授权操作！");
        } else {
            // When only "error_code" is present, error is null here, and that null is what
            // authFail receives.
            SinaManager.getInstance(TAuthActivity.this,null).authFail(error);
        }
    }

    /**
     * Only the verifier is taken from this first callback address; anything else in its query is
     * dropped.
     */
    private void handlerFirstRedirect(String url)
    {
        ++mJumpCount;
        Bundle values = Utility.parseUrl(url);
        mOAuthVerifier = values.getString("oauth_verifier");
    }

    /**
     * The verifier from the first hit is put into this second set of values, so the manager
     * receives it alongside the token fields.
     */
    private void handleSecondRedirect(WebView view, String url) {
        if(DEBUG) {
            Log.i(TAG, "handleSecondRedirect");
        }
        Bundle values = Utility.parseUrl(url);
        values.putString("oauth_verifier",mOAuthVerifier);
        String oAuthToken = values.getString("oauth_token");
        String oAuthSecrete = values.getString("oauth_token_secrete");
        String oAuthConsumerKey = values.getString("oauth_consumer_key");
        String nickName = values.getString("nickname");
        // The non-short-circuit & evaluates all four checks, and success needs every one of
        // oauth_token, oauth_token_secrete, oauth_consumer_key and nickname to be present.
        boolean success = (oAuthToken != null) & (oAuthSecrete != null) & (oAuthConsumerKey != null) & (nickName != null);
        if(success)
        {
            QWeiboManager.getInstance(TAuthActivity.this,null).authComplete(values);
        }
        else
        {
            QWeiboManager.getInstance(TAuthActivity.this,null).authFail("授权出错");
        }
    }

    /**
     * Handles the Sina flow, where one callback hit under "/weibo_share" carries the result or the
     * error.
     */
    private class SinaWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = true;
            if(DEBUG) {
                Log.i(TAG, "shouldOverrideUrlLoading , URL: " + url);
            }
            // Returning true keeps the callback address from loading; the result is reported and
            // the activity closes.
            if (url.startsWith(mCallback)) {
                handleSinaRedirectUrl(view, url);
                handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
                finish();
            }
            else{
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            return ret;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            SinaManager.getInstance(TAuthActivity.this,null).authFail(description);
            handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if(DEBUG) {
                Log.i(TAG, "onPageStarted, url: " + url);
            }
            if (url.startsWith(mCallback)) {
                handleSinaRedirectUrl(view, url);
                // stopLoading keeps the callback page from being shown when it is caught at page
                // start rather than in shouldOverrideUrlLoading.
                view.stopLoading();
                handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
                finish();
            } else {
                super.onPageStarted(view, url, favicon);
                handler.sendEmptyMessage(SHOW_PROGRESS_DIALOG);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(DEBUG) {
                Log.i(TAG, "onPageFinished, URL: " + url);
            }
            super.onPageFinished(view, url);
            handler.sendEmptyMessage(DIMISS_PROGRESS_DIALOG);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // `handler` here is the SslErrorHandler parameter; cancel() ends the load.
            handler.cancel() ;
        }
    }

}

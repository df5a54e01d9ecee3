/*
 * Shows a correction web form for a bus line or station in a WebView, and closes itself once the
 * server page reports a successful submit. onCreate builds the page address from intent extras
 * through getUrl and loads it with JavaScript enabled. It also installs clients that show a
 * progress dialog while a page loads. When a page finishes, injected script passes its HTML back
 * through a JavaScript prompt, and InJavaScriptLocalObj scans that HTML for the success phrase.
 * The WebView callbacks only post messages to mHandler, which swaps between the WebView and an
 * error text and finishes the activity.
 */
package cn.telrinex.coach.correction;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.telrinex.coach.comm.baseActivity;
import cn.telrinex.coach.main.R;

import java.net.URLEncoder;

public class CorrectInWebviewActivity extends baseActivity {
	private static final String correct_url = "http://changtu.example/wap.php?"; 
	
	private static final int LOAD_PAGE_SUCCESS = 0;
	
	private static final int LOAD_PAGE_ERROR = 1;
	
	private static final int FINISH_CUR_ACTIVITY = 2;
	
	public static final String EXTRA_LINE = "line";
	public static final String EXTRA_CITY_NAME = "cityName";

	private ProgressDialog mProgressDialog;
	private TextView mLoadErrorTxt;
	/**
	 * Once a load error sets this, nothing clears it. A later LOAD_PAGE_SUCCESS therefore leaves
	 * the error text showing.
	 */
	private boolean mIsReceivedError = false;
	

	private WebView mWebView;

	/**
	 * Created on the UI thread during construction, so view changes requested by the WebView
	 * callbacks and by showSource run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_PAGE_SUCCESS:
				if(mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// LOAD_PAGE_SUCCESS is sent for every finished page, so an earlier error must not
				// be hidden by it.
				if(!mIsReceivedError) {
					mWebView.setVisibility(View.VISIBLE);
					mLoadErrorTxt.setVisibility(View.GONE);
				}
				break;
			case LOAD_PAGE_ERROR:
				if(mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				mWebView.setVisibility(View.GONE);
				mLoadErrorTxt.setVisibility(View.VISIBLE);
				mIsReceivedError = true;
				break;
			case FINISH_CUR_ACTIVITY:
				// Falls through to default, which only breaks.
				finish();
			default:
				break;
			}
		}
		
	};

	public CorrectInWebviewActivity() {
		layoutId = R.layout.weibo_weiboactivity;
		CaptiveFling = true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window resizes instead of letting the keyboard cover the form fields, and the
		// keyboard starts hidden.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		String url = this.getUrl();
		
		mWebView = (WebView) findViewById(R.id.weibo_webview);
		mLoadErrorTxt = (TextView) findViewById(R.id.webview_load_error);
		mWebView.getSettings().setJavaScriptEnabled(true); 
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("页面加载中,请稍候...");
		
		mWebView.loadUrl(url);
		
		mWebView.requestFocus(View.FOCUS_DOWN);

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				// The script injected in onPageFinished calls prompt with this message and the
				// page HTML as its default value. That prompt is handled here, and confirm() ends
				// it without showing any dialog.
				if ("local_obj.showSource".equals(message)) {
					if (defaultValue != null) {
						new InJavaScriptLocalObj().showSource(defaultValue);
					}
					result.confirm();
					return true;
				}
				// Any other prompt keeps the WebView's default handling.
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});
		
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Skips the dialog when the activity is finishing, for example after
				// FINISH_CUR_ACTIVITY.
				if(!CorrectInWebviewActivity.this.isFinishing()) {
					mProgressDialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 把页面源码交给local_obj，以判断是否提交成功
				view.loadUrl("javascript:prompt('local_obj.showSource','<head>'"
						+ "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				// Sent for every finished page, including ones whose HTML later triggers the
				// finish.
				mHandler.sendEmptyMessage(LOAD_PAGE_SUCCESS);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mHandler.sendEmptyMessage(LOAD_PAGE_ERROR);
			}
		});

		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP: {
					// Gives the WebView focus on touch so the form inputs can take keyboard input.
					// Returning false lets the WebView still handle the event.
					if (!v.hasFocus()) {
						v.requestFocus();
					}
				}
					break;
				}
				return false;
			}
		});
	}
	
	private String getUrl(){
		// getExtras() must not be null. correctionType picks the form: 1 and 2 use line fields
		// with different act values, and 3 and 4 use a station id.
		int  correctionType=getIntent().getExtras().getInt("correctionType");
		// Any other type leaves the url empty.
		String url="";
		
		if(correctionType==1){
			String sCity = getIntent().getStringExtra("startCity");
			String eCity = getIntent().getStringExtra("endCity");
			String station= getIntent().getStringExtra("station");
			String time=getIntent().getStringExtra("time");
			
			// City and station names are URL-encoded with the platform default charset, while time
			// is appended as it is.
			url="http://changtu.example/wap.php?act=lines_jiucuo&cfcs="+URLEncoder.encode(sCity)+"&cfzd="+URLEncoder.encode(station)+"&ddcs="+URLEncoder.encode(eCity)+"&fcsj="+time;
		}else if(correctionType==2){
			String startCity= getIntent().getStringExtra("startCity");
			String endCity= getIntent().getStringExtra("endCity");
			String toStation= getIntent().getStringExtra("station");
			String toTime= getIntent().getStringExtra("time");
			
			url="http://changtu.example/wap.php?act=lines_qita&cfcs="+URLEncoder.encode(startCity)+"&cfzd="+URLEncoder.encode(toStation)+"&ddcs="+URLEncoder.encode(endCity)+"&fcsj="+toTime;
		}else if(correctionType==3){
			String sid= getIntent().getStringExtra("stationId");
			// The station id is appended without encoding.
			url="http://changtu.example/wap.php?act=zhan_jiucuo&sid="+sid;
		}else if(correctionType==4){
			String sid= getIntent().getStringExtra("stationId");
			url="http://changtu.example/wap.php?act=zhan_qita&sid="+sid;
		}
		
		return url;
	}

	/**
	 * Called only from onJsPrompt. It just posts a message, so the finish happens on the handler's
	 * thread.
	 */
	final class InJavaScriptLocalObj {
		public void showSource(String html) {			
			// Any occurrence of the success phrase in the HTML finishes the activity. Otherwise
			// the form stays open.
			if (-1 != html.indexOf("提交成功")){
				mHandler.sendEmptyMessage(FINISH_CUR_ACTIVITY);
			} 
		}
	}
}

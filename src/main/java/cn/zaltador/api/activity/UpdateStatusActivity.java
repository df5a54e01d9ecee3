/*
 * Edits and sends one share to the platform named by the static CBSnsService.to, which onCreate
 * reads once into mShareTo. onCreate reads only that platform's intent extras and creates only its
 * manager, so every later switch relies on the matching manager field being set. The text box
 * drives the live count, showNickName shows a stored nickname or fetches one, and send hands the
 * text to the manager. Results come back through mDataSendCallbackListener, which shows them as
 * toasts through runOnUiThread, and onDestroy clears the managers that were made.
 */
package cn.zaltador.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zaltador.api.common.Util;
import cn.zaltador.api.exp.CBSnsException;
import cn.zaltador.api.exp.UnbindException;
import cn.zaltador.api.qweibo.QWeiboManager;
import cn.zaltador.api.qzone.QZoneManager;
import cn.zaltador.api.qzone.http.Callback;
import cn.zaltador.api.renr.RenrManager;
import cn.zaltador.api.sina.SinaManager;
import cn.zaltador.api.sns.CBSnsService;

import org.json.JSONObject;

/**
 * 分享编辑页面：按CBSnsService.to显示要分享的文字（可编辑）、字数、已绑定的昵称，
 * 发送时交给对应平台的Manager（未授权时由Manager先引导授权）。
 * Resources are looked up by name (Util.getIdByReflection), so the app must ship the layout
 * zaltador_share_update and its ids.
 */
public class UpdateStatusActivity extends Activity {
	//微博字数上限
	private static final int WEIBO_MAX_LENGTH = 140;
	//人人网分享类型：链接
	private static final String RENR_SHARE_TYPE_LINK = "6";

	/**
	 * A copy of CBSnsService.to taken in onCreate; this page keeps its platform even if that
	 * static changes later.
	 */
	private CBSnsService.SHARE_TO mShareTo;

	private EditText mEdit;
	private TextView mWordCount;
	private TextView mNickName;
	private CheckBox mFollow;

	//新浪微博配图
	private Bitmap mPic;
	//QQ空间标题、链接、摘要、预览图
	private String mTitle;
	private String mUrl;
	private String mSummary;
	private String mImage;

	private SinaManager mSinaManager;
	private QWeiboManager mQWeiboManager;
	private QZoneManager mQZoneManager;
	private RenrManager mRenrManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mShareTo = CBSnsService.to;
		setContentView(getId("layout", "zaltador_share_update"));

		TextView title = (TextView) findViewById(getId("id", "title"));
		mEdit = (EditText) findViewById(getId("id", "edit"));
		mWordCount = (TextView) findViewById(getId("id", "wordCount"));
		mNickName = (TextView) findViewById(getId("id", "nickName"));
		mFollow = (CheckBox) findViewById(getId("id", "cbFollow"));
		ImageView image = (ImageView) findViewById(getId("id", "image"));
		Button send = (Button) findViewById(getId("id", "btnSend"));

		Intent intent = getIntent();
		String text = null;
		// Only the chosen platform's manager is created; the other three fields stay null.
		switch (mShareTo) {
		case SINA:
			title.setText("分享到新浪微博");
			text = intent.getStringExtra(CBSnsService.SINA_SHARE_EXTRA);
			// Only Sina carries a picture; for every other platform mPic stays null and the image
			// view is hidden.
			mPic = (Bitmap) intent.getParcelableExtra(CBSnsService.SINA_PIC_EXTRA);
			mSinaManager = SinaManager.getInstance(this, mDataSendCallbackListener);
			break;
		case QWEIBO:
			title.setText("分享到腾讯微博");
			text = intent.getStringExtra(CBSnsService.QWEIBO_SHARE_EXTRA);
			mQWeiboManager = QWeiboManager.getInstance(this, mDataSendCallbackListener);
			break;
		case QZONE:
			title.setText("分享到QQ空间");
			text = intent.getStringExtra(CBSnsService.QZONE_SHARE_EXTRA_COMMENT);
			mTitle = intent.getStringExtra(CBSnsService.QZONE_SHARE_EXTRA_TITLE);
			mUrl = intent.getStringExtra(CBSnsService.QZONE_SHARE_EXTRA_URL);
			mSummary = intent.getStringExtra(CBSnsService.QZONE_SHARE_EXTRA_SUMMARY);
			mImage = intent.getStringExtra(CBSnsService.QZONE_SHARE_EXTRA_IMAGE);
			mQZoneManager = QZoneManager.getInstance(this, mDataSendCallbackListener);
			break;
		case RENR:
			title.setText("分享到人人网");
			text = intent.getStringExtra(CBSnsService.RENR_SHARE_EXTRA_COMMENT);
			mUrl = intent.getStringExtra(CBSnsService.RENR_SHARE_EXTRA_URL);
			// RenrManager is built with new, not obtained through getInstance like the other
			// three.
			mRenrManager = new RenrManager(this, mDataSendCallbackListener);
			break;
		}

		//只有新浪微博可以关注官方账号
		mFollow.setVisibility(mShareTo == CBSnsService.SHARE_TO.SINA ? View.VISIBLE : View.GONE);
		if (mPic != null) {
			image.setImageBitmap(mPic);
		} else {
			image.setVisibility(View.GONE);
		}

		// Recounts after every edit, including the setText just below.
		mEdit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showWordCount();
			}
		});
		// A missing extra becomes empty text, which send() then refuses.
		mEdit.setText(text == null ? "" : text);
		// Puts the cursor at the end of the prefilled text.
		mEdit.setSelection(mEdit.length());
		showWordCount();
		showNickName();

		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
	}

	private int getId(String type, String name) {
		return Util.getIdByReflection(this, type, name);
	}

	/**
	 * 微博显示剩余字数，其他平台显示已输入字数
	 */
	private void showWordCount() {
		// Length as Util.countContentLength measures it; for the two weibo platforms 100 shows
		// "40", and text longer than 140 shows a negative number.
		int length = Util.countContentLength(mEdit.getText().toString());
		if (mShareTo == CBSnsService.SHARE_TO.SINA || mShareTo == CBSnsService.SHARE_TO.QWEIBO) {
			mWordCount.setText(String.valueOf(WEIBO_MAX_LENGTH - length));
		} else {
			mWordCount.setText(String.valueOf(length));
		}
	}

	/**
	 * 显示绑定的昵称：未授权时"尚未绑定"，本地有昵称时直接显示，否则向服务器获取（不在UI线程）
	 */
	private void showNickName() {
		boolean isAuth = false;
		boolean isAcquired = false;
		String localNick = null;
		switch (mShareTo) {
		case SINA:
			isAuth = mSinaManager.isAuth();
			isAcquired = mSinaManager.isAcquiredName();
			localNick = mSinaManager.getNickFromLocal();
			break;
		case QWEIBO:
			isAuth = mQWeiboManager.isAuth();
			isAcquired = mQWeiboManager.isAcquiredName();
			localNick = mQWeiboManager.getNickFromLocal();
			break;
		case QZONE:
			isAuth = mQZoneManager.isAuth();
			isAcquired = mQZoneManager.isAcquiredName();
			localNick = mQZoneManager.getNickFromLocal();
			break;
		case RENR:
			isAuth = mRenrManager.isAuth();
			isAcquired = mRenrManager.isAcquiredName();
			localNick = mRenrManager.getNickFromLocal();
			break;
		}
		// Checked in order: not authorised, nickname already stored, otherwise fetch it.
		if (!isAuth) {
			mNickName.setText("尚未绑定");
		} else if (isAcquired) {
			mNickName.setText(localNick);
		} else if (mShareTo == CBSnsService.SHARE_TO.QZONE) {
			try {
				mQZoneManager.getBindedAccount(new Callback() {
					public void onSuccess(Object obj) {
						String nick = ((JSONObject) obj).optString("nickname");
						mQZoneManager.saveNickName(nick);
						// setNickName goes through runOnUiThread, so the callback may arrive on
						// any thread.
						setNickName(nick);
					}

					public void onFail(int ret, String msg) {
						// On failure a fixed text is shown and nothing is saved.
						setNickName("获取失败");
					}
				});
			} catch (UnbindException e) {
				mNickName.setText("尚未绑定");
			}
		} else {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					switch (mShareTo) {
					case SINA:
						return mSinaManager.getBindedAccount();
					case QWEIBO:
						return mQWeiboManager.getBindedAccount();
					// default covers only RENR here, since QZONE took the branch above.
					default:
						return mRenrManager.getBindedAccount();
					}
				}

				@Override
				protected void onPostExecute(String nick) {
					// onPostExecute runs on the UI thread, so the text is set directly.
					mNickName.setText(nick);
				}
			}.execute();
		}
	}

	private void setNickName(final String nick) {
		// runOnUiThread runs the update at once on the UI thread, otherwise posts it there.
		runOnUiThread(new Runnable() {
			public void run() {
				mNickName.setText(nick);
			}
		});
	}

	private void send() {
		String text = mEdit.getText().toString();
		// Whitespace-only text is refused; the text that is sent is not trimmed.
		if (text.trim().length() == 0) {
			Toast.makeText(this, "分享内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (mShareTo) {
		case SINA:
			mSinaManager.share2WeiboAndFollow(text, mPic, mFollow.isChecked());
			break;
		case QWEIBO:
			mQWeiboManager.share2WeiboAndFollow(text, mFollow.isChecked());
			break;
		case QZONE:
			// The edited text goes in fourth place, where the comment extra it was filled from
			// belongs; title, link, summary and image are passed unchanged from the intent.
			mQZoneManager.share2QZone(mTitle, mUrl, mSummary, text, mImage);
			break;
		case RENR:
			// Shared as link type "6" with the edited text and the url extra.
			mRenrManager.share2RenR(RENR_SHARE_TYPE_LINK, text, mUrl);
			break;
		}
	}

	/**
	 * 本页面自己的回调：授权、分享、关注的结果以Toast提示
	 */
	private CBSnsService.DataSendCallbackListener mDataSendCallbackListener = new CBSnsService.DataSendCallbackListener() {
		public void onDataSendFinished(final CBSnsService.ACTION_TYPE action, CBSnsService.SHARE_TO shareTo) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Any action other than AUTH or FOLLOW is reported as a share.
					String msg = action == CBSnsService.ACTION_TYPE.AUTH ? "授权成功"
							: action == CBSnsService.ACTION_TYPE.FOLLOW ? "关注成功" : "分享成功";
					Toast.makeText(UpdateStatusActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}

		public void onDataSendFailedWithException(final CBSnsException e, final CBSnsService.ACTION_TYPE action, CBSnsService.SHARE_TO shareTo) {
			runOnUiThread(new Runnable() {
				public void run() {
					String msg = action == CBSnsService.ACTION_TYPE.AUTH ? "授权失败"
							: action == CBSnsService.ACTION_TYPE.FOLLOW ? "关注失败" : "分享失败";
					Toast.makeText(UpdateStatusActivity.this, msg + ": " + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSinaManager != null) {
			mSinaManager.clearInstance();
		}
		if (mQWeiboManager != null) {
			mQWeiboManager.clearInstance();
		}
		if (mQZoneManager != null) {
			mQZoneManager.clearInstance();
		}
		// need2Release decides whether CBSnsService.release() runs when this page closes.
		if (CBSnsService.need2Release()) {
			CBSnsService.release();
		}
	}
}

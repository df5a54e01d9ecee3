/*
 * Shows a "share to friends" list dialog and sends the chosen text to the clipboard, SMS, Sina
 * Weibo, Tencent Weibo, Renren, QZone or the system chooser. share and share2 store the text in a
 * field, and the dialog's click listener reads it back and appends comm.SHARE_TEXT_URL and
 * sometimes a handle. The listener then calls shareClipboard, shareSMS, shareWeibo or shareOther.
 * The dialog can use a given Context, but every send step starts from comm.mainForm, so that must
 * be set before any call. shareWeibo reports each result from CBSnsService as a toast.
 */
package cn.telrinex.coach.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.Toast;

import cn.zaltador.api.exp.CBSnsException;
import cn.zaltador.api.sns.CBSnsService;
import cn.telrinex.coach.comm.Common;

/**
 * 工具类
 */
public class tools {
	/**
	 * Holds the text of the latest share or share2 call. The listener reads it only when an item
	 * is clicked, so a second call before the click replaces it for both dialogs.
	 */
	private String content;
	Common comm;
	/**
	 * Target codes for shareWeibo; any other value reaches its default branch and sends nothing.
	 */
	private static final int SINAWEIBO = 1;
	private static final int RENRENWANG = 2;
	private static final int TENXUNWEIBO = 3;
	private static final int QZONE = 4;

	public tools(Common comm) {
		this.comm = comm;
	}

	/**
	 * @Description:开启分享的弹出框
	 * @param content
	 */
	public void share(String content) {
		share(content, null);
	}
	
	/**
	 * 
	 * @Description:开启分享的弹出框
	 * @param content
	 * @param context
	 */
	public void share(String content, Context context) {
		// Each label's index is the which value the switch below handles, so the labels and the
		// cases must be reordered together.
		final String[] shareMethod = new String[] { "复制到手机剪贴板",
				"通过短信发送", "通过新浪微博分享", "通过腾讯微博分享", "通过人人网分享", "通过QQ空间分享", "其他分享方式(微博、邮件)..." };
		this.content = content;
		// A null context falls back to comm.mainForm, which is how the one-argument share works.
		Context dialogContext = context == null ? comm.mainForm : context;
		AlertDialog.Builder adb = new AlertDialog.Builder(dialogContext);
		adb.setTitle("分享给好友");
		adb.setIcon(android.R.drawable.ic_dialog_info);
		adb.setItems(shareMethod, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String content = tools.this.content;
				String weiboLink = comm.SHARE_TEXT_URL;
				// Only the Sina and chooser options append this handle. Example: content "Hi" and
				// link "U" give "HiU @example_coach" for Sina, and "HiU" for clipboard, SMS,
				// Tencent and Renren. QZone gets plain "Hi", and its link goes to shareToQZone
				// separately.
				String weiboName = " @example_coach";
				switch (which) {
				case 0:
					shareClipboard(content + weiboLink);
					break;
				case 1:
					shareSMS(content + weiboLink);
					break;
				case 2:
					shareWeibo(content + weiboLink + weiboName, SINAWEIBO);
					break;
				case 3:
					shareWeibo(content + weiboLink, TENXUNWEIBO);
					break;
				case 4:
					shareWeibo(content + weiboLink, RENRENWANG);
					break;
				case 5:
					shareWeibo(content, QZONE);
					break;
				case 6:
					shareOther(content + weiboLink + weiboName);
					break;

				default:
					break;
				}
			}
		});
		adb.show();
	}

	/**
	 * @Description:开启分享的弹出框
	 * @param content
	 */
	public void share2(String content, Context context) {
		// Same dialog without the clipboard and SMS options, so each index is two lower than in
		// share: which 0 here is Sina, matching case 2 there.
		final String[] shareMethod = new String[] {"通过新浪微博分享",
				"通过腾讯微博分享", "通过人人网分享", "通过QQ空间分享", "其他分享方式(微博、邮件)..." };
		this.content = content;
		Context dialogContext = context == null ? comm.mainForm : context;
		AlertDialog.Builder adb = new AlertDialog.Builder(dialogContext);
		adb.setTitle("分享给好友");
		adb.setIcon(android.R.drawable.ic_dialog_info);
		adb.setItems(shareMethod, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String content = tools.this.content;
				String weiboLink = comm.SHARE_TEXT_URL;
				String weiboName = " @example_coach";
				switch (which) {
				case 0:
					shareWeibo(content + weiboLink + weiboName, SINAWEIBO);
					break;
				case 1:
					shareWeibo(content + weiboLink, TENXUNWEIBO);
					break;
				case 2:
					shareWeibo(content + weiboLink, RENRENWANG);
					break;
				case 3:
					shareWeibo(content, QZONE);
					break;
				case 4:
					shareOther(content + weiboLink + weiboName);
					break;
				default:
					break;
				}
			}
		});
		adb.show();
	}

	/**
	 * @Description:选择程序（短信，彩信， Gmail, 其他第三方）发送分享内容
	 */
	public void shareOther(String content) {
		// Builds a plain-text send intent with an empty subject and wraps it in a chooser titled
		// with the main form's title, so the user picks the app.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		comm.mainForm
				.startActivity(Intent.createChooser(intent, comm.mainForm.getTitle()));
	}

	/**
	 * @Description:分享内容通过微博发送
	 */
	public void shareWeibo(String content, int shareTo) {
		// All four branches handle results the same way. A failure shows "操作失败" through
		// comm.showToast. A finished send shows a short toast for UPDATE, FOLLOW or AUTH and
		// nothing for other action types.
		switch (shareTo) {
		case SINAWEIBO:
			CBSnsService.shareToSina(comm.mainForm, content,
					new CBSnsService.DataSendCallbackListener() {

						@Override
						public void onDataSendFailedWithException(
								CBSnsException e, CBSnsService.ACTION_TYPE actionType,
								CBSnsService.SHARE_TO shareTo) {
							comm.showToast("操作失败");
						}

						@Override
						public void onDataSendFinished(CBSnsService.ACTION_TYPE type,
								CBSnsService.SHARE_TO shareTo) {
							switch (type) {
							case UPDATE:
								Toast.makeText(comm.mainForm, "分享成功",
										Toast.LENGTH_SHORT).show();
								break;
							case FOLLOW:
								Toast.makeText(comm.mainForm, "关注成功",
										Toast.LENGTH_SHORT).show();
								break;
							case AUTH:
								Toast.makeText(comm.mainForm, "授权成功",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					});
			break;
		case RENRENWANG:
			// Renren also receives comm.SHARE_TEXT_URL as its own argument, while the content from
			// share already ends with that link.
			CBSnsService.shareToRenR(comm.mainForm,
					comm.SHARE_TEXT_URL,
					content, new CBSnsService.DataSendCallbackListener() {

						@Override
						public void onDataSendFailedWithException(
								CBSnsException e, CBSnsService.ACTION_TYPE actionType,
								CBSnsService.SHARE_TO shareTo) {
							comm.showToast("操作失败");
						}

						@Override
						public void onDataSendFinished(CBSnsService.ACTION_TYPE type,
								CBSnsService.SHARE_TO shareTo) {
							switch (type) {
							case UPDATE:
								Toast.makeText(comm.mainForm, "分享成功",
										Toast.LENGTH_SHORT).show();
								break;
							case FOLLOW:
								Toast.makeText(comm.mainForm, "关注成功",
										Toast.LENGTH_SHORT).show();
								break;
							case AUTH:
								Toast.makeText(comm.mainForm, "授权成功",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					});
			break;
		case TENXUNWEIBO:
			CBSnsService.shareToQWeibo(comm.mainForm, content,
					new CBSnsService.DataSendCallbackListener() {

						@Override
						public void onDataSendFailedWithException(
								CBSnsException e, CBSnsService.ACTION_TYPE actionType,
								CBSnsService.SHARE_TO shareTo) {
							comm.showToast("操作失败");
						}

						@Override
						public void onDataSendFinished(CBSnsService.ACTION_TYPE type,
								CBSnsService.SHARE_TO shareTo) {
							switch (type) {
							case UPDATE:
								Toast.makeText(comm.mainForm, "分享成功",
										Toast.LENGTH_SHORT).show();
								break;
							case FOLLOW:
								Toast.makeText(comm.mainForm, "关注成功",
										Toast.LENGTH_SHORT).show();
								break;
							case AUTH:
								Toast.makeText(comm.mainForm, "授权成功",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					});
			break;
		case QZONE:
			// Passes the content in three argument positions, plus the share link and a fixed
			// image URL.
			CBSnsService.shareToQZone(comm.mainForm, content,
					comm.SHARE_TEXT_URL, content,
					content, "http://mobile.example/images/c.png", new CBSnsService.DataSendCallbackListener() {
						
						@Override
						public void onDataSendFailedWithException(CBSnsException e,
								CBSnsService.ACTION_TYPE actionType, CBSnsService.SHARE_TO shareTo) {
							comm.showToast("操作失败");
						}
						
						@Override
						public void onDataSendFinished(CBSnsService.ACTION_TYPE type, CBSnsService.SHARE_TO shareTo) {
							switch (type) {
							case UPDATE:
								Toast.makeText(comm.mainForm, "分享成功",
										Toast.LENGTH_SHORT).show();
								break;
							case FOLLOW:
								Toast.makeText(comm.mainForm, "关注成功",
										Toast.LENGTH_SHORT).show();
								break;
							case AUTH:
								Toast.makeText(comm.mainForm, "授权成功",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								break;
							}
						}
					}
					);
			break;
		default:
			break;
		}
	}

	/**
	 * @Description:分享内容通过SMS发送
	 */
	public boolean shareSMS(String content) {
		// The type vnd.android-dir/mms-sms and the sms_body extra select a messaging app with the
		// text prefilled. Returns false, after logging, if startActivity throws, for example when
		// no app matches; the share dialog ignores the result.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("sms_body", content);
		try {
			intent.setType("vnd.android-dir/mms-sms");
			comm.mainForm.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * @Description:发送到系统剪贴板
	 */
	public void shareClipboard(String content) {
		// Uses the older android.text.ClipboardManager, whose setText replaces the clipboard
		// contents, then confirms with a toast.
		ClipboardManager cbm = (ClipboardManager) comm.mainForm
		.getSystemService(Context.CLIPBOARD_SERVICE);
		cbm.setText(content);
		comm.showToast("已经复制到剪贴板");
	}
}

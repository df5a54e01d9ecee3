/*
 * Drives each item of the more page's share dialog. Clipboard, SMS and other apps are checked at
 * once, and the four networks go through UpdateStatusActivity. Send there either posts or, when
 * unbound, starts TAuthActivity, whose callback is then played. shareScreen holds the current
 * share screen so that share() and the @After method destroy it before another opens. Toasts are
 * polled because some requests finish on other threads, and isFinishing tells whether a share
 * ended the screen.
 */
package cn.telrinex.coach.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.telrinex.coach.AppTestBase;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.more.moreActivity;
import cn.zaltador.api.activity.UpdateStatusActivity;
import cn.zaltador.api.qzone.TAuthActivity;
import cn.zaltador.api.renr.Renren;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share dialog of the more page through to each network's posted result, and the managers'
 * failure paths. Authorization pages are played by handing TAuthActivity's WebViewClient the
 * callback URL the server would redirect to (sns_share_url is http://sns.example/).
 */
public class ShareTest extends AppTestBase {
	/**
	 * Positions of the seven items in the share dialog, matching the count that pick asserts.
	 */
	private static final int CLIPBOARD = 0, SMS = 1, SINA = 2, QWEIBO = 3, RENR = 4, QZONE = 5, OTHER = 6;
	/**
	 * The double slash comes from a base URL ending in "/" joined to a path starting with "/", as
	 * authPage also builds it.
	 */
	private static final String SINA_CB = "http://sns.example//weibo_share";
	private static final String QWEIBO_CB = "http://sns.example//share1.0/weibo_tencent/callback.php";
	private static final String QZONE_CB = "http://sns.example//share1.0/tencent/callback.php";
	private static final String RENR_CB = "http://renr.example/oauth/login_success.html";

	private ActivityController<UpdateStatusActivity> shareScreen;
	/** Ends the share screen as Android would after finish(): its managers and listener are released. */
	@After
	public void closeShareScreen() {
		// null when no share screen was opened in this test, or when it was already closed.
		if (shareScreen != null)
			shareScreen.pause().stop().destroy();
		shareScreen = null;
	}

	private void pick(int which) {
		// button4 shows the more tab, whose share button opens the seven-item dialog.
		main.findViewById(R.id.button4).performClick();
		idle();
		tab(moreActivity.class).findViewById(R.id.more_buttonShare).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(7, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(which);
		idle();
	}

	private UpdateStatusActivity share(int which) {
		// Closes the previous screen first, so only one share screen's managers are live at a
		// time.
		closeShareScreen();
		pick(which);
		// getNextStartedActivity consumes the intent, so it must be the share screen started by
		// this pick.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UpdateStatusActivity.class.getName(), intent.getComponent().getClassName());
		shareScreen = Robolectric.buildActivity(UpdateStatusActivity.class, intent).setup();
		idle();
		return shareScreen.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void send(UpdateStatusActivity s) {
		ShadowToast.reset();
		s.findViewById(R.id.btnSend).performClick();
		idle();
	}

	/** The authorization screen the manager started from the share screen: its WebView. */
	private WebView authPage(Activity from, String authPath) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(TAuthActivity.class.getName(), intent.getComponent().getClassName());
		TAuthActivity auth = Robolectric.buildActivity(TAuthActivity.class, intent).setup().get();
		ViewGroup content = (ViewGroup) auth.findViewById(android.R.id.content);
		// The WebView is the first child of the first child of the auth screen's content view.
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// Also checks that the auth screen opened the expected authorize page.
		assertEquals("http://sns.example/" + authPath, shadowOf(web).getLastLoadedUrl());
		return web;
	}

	private void redirect(WebView web, String url) {
		// Hands the callback URL to the WebViewClient as the browser would on redirect, then runs
		// what it posts.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		idle();
	}

	/** Waits up to about 5 s for each text: Sina weibo requests run on threads of their own. */
	private void assertToasts(String... texts) {
		// Each text is polled for up to 200 × 25 ms. showedToast matches any toast since the last
		// reset, so order is not checked.
		for (String t : texts) {
			for (int i = 0; i < 200 && !ShadowToast.showedToast(t); i++) {
				sleep(25);
				idle();
			}
			assertTrue(t, ShadowToast.showedToast(t));
		}
	}

	@Test
	public void clipboardSmsAndOtherApps() {
		// Clipboard, SMS and other apps share the text followed by the URL.
		String shared = comm.SHARE_TEXT + comm.SHARE_TEXT_URL;
		pick(CLIPBOARD);
		ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(shared, cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());

		pick(SMS);
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals(shared, sms.getStringExtra("sms_body"));

		pick(OTHER);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Other apps get the shared text with the account mention appended.
		assertEquals(shared + " @example_coach", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sinaAuthorizesThenPostsAndFollows() {
		UpdateStatusActivity s = share(SINA);
		String status = comm.SHARE_TEXT + comm.SHARE_TEXT_URL + " @example_coach";
		assertEquals(status, text(s, R.id.edit));
		assertEquals("尚未绑定", text(s, R.id.nickName));
		assertEquals(View.VISIBLE, s.findViewById(R.id.cbFollow).getVisibility());
		// The counter shows 140 minus the content length. The four-character text below leaves
		// 136, so each of its characters counts one.
		assertEquals(String.valueOf(140 - cn.zaltador.api.common.Util.countContentLength(status)), text(s, R.id.wordCount));
		((EditText) s.findViewById(R.id.edit)).setText("Q&#A");
		assertEquals("136", text(s, R.id.wordCount));

		((EditText) s.findViewById(R.id.edit)).setText(" ");
		// Blank text is refused with a toast, and no authorization screen starts.
		send(s);
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());

		((EditText) s.findViewById(R.id.edit)).setText(status);
		((CheckBox) s.findViewById(R.id.cbFollow)).setChecked(true);
		// Unbound, Send first opens authorization; the post and follow wait for its callback.
		send(s);
		WebView web = authPage(s, "/share1.0/weibo/authorize.php");
		// A callback with a token and uid reports the post, the follow and the authorization, then
		// finishes the screen.
		redirect(web, SINA_CB + "?access_token=tk1&uid=2001&expires_in=3600");
		assertToasts("分享成功", "关注成功", "授权成功");
		assertTrue(s.isFinishing());

		// bound now: the nick is fetched, and Send posts and follows at once, off the UI thread
		s = share(SINA);
		// Bound now, the nick shows the uid from the earlier callback.
		assertEquals("2001", text(s, R.id.nickName));
		((CheckBox) s.findViewById(R.id.cbFollow)).setChecked(true);
		ShadowToast.reset();
		s.findViewById(R.id.btnSend).performClick();
		// Right after the click no result toast has shown, and no auth screen starts, since the
		// requests run on other threads.
		assertFalse(ShadowToast.showedToast("分享成功") || ShadowToast.showedToast("关注成功"));
		assertNull(shadowOf(s).getNextStartedActivity());
		assertToasts("分享成功", "关注成功");
		assertTrue(s.isFinishing());
	}

	@Test
	public void qweiboAuthorizesOverTwoRedirectsThenPosts() {
		UpdateStatusActivity s = share(QWEIBO);
		assertEquals(comm.SHARE_TEXT + comm.SHARE_TEXT_URL, text(s, R.id.edit));
		assertEquals(View.GONE, s.findViewById(R.id.cbFollow).getVisibility());
		send(s);
		WebView web = authPage(s, "/share1.0/weibo_tencent/authorize.php");
		// QWeibo authorizes over two page loads. The first carries the verifier, and the second
		// the token, secret, key and a URL-encoded nickname, shown decoded at the next share.
		shadowOf(web).getWebViewClient().onPageStarted(web, QWEIBO_CB + "?oauth_verifier=v1", null);
		shadowOf(web).getWebViewClient().onPageStarted(web, QWEIBO_CB
				+ "?oauth_token=t1&oauth_token_secrete=s1&oauth_consumer_key=k1&nickname=%E5%B0%8F%E6%98%8E", null);
		idle();
		assertToasts("授权成功", "分享成功");
		assertTrue(s.isFinishing());

		s = share(QWEIBO);
		assertEquals("小明", text(s, R.id.nickName));
		send(s);
		assertNull(shadowOf(s).getNextStartedActivity());
		assertToasts("分享成功");
	}

	@Test
	public void qzoneAuthorizesThenPosts() {
		UpdateStatusActivity s = share(QZONE);
		// QZone's text holds only the share text, without the URL.
		assertEquals(comm.SHARE_TEXT, text(s, R.id.edit));
		assertEquals(View.GONE, s.findViewById(R.id.cbFollow).getVisibility());
		send(s);
		WebView web = authPage(s, "/share1.0/tencent/authorize.php");
		// a parameter without a value is read as empty
		redirect(web, QZONE_CB + "?#access_token=qz1&expires_in=7776000&appid=100&state=");
		assertToasts("分享成功", "授权成功");
		assertTrue(s.isFinishing());
	}

	@Test
	public void renrenAuthorizesThroughItsSdkThenPosts() {
		UpdateStatusActivity s = share(RENR);
		assertEquals(comm.SHARE_TEXT + comm.SHARE_TEXT_URL, text(s, R.id.edit));
		assertEquals("尚未绑定", text(s, R.id.nickName));
		send(s);
		// Plays the Renren SDK's login result with a token in the URL fragment. The next share
		// shows "3003" as the nick.
		Renren.finishAuthorize(RENR_CB + "#access_token=rr1-3003&expires_in=2592000");
		idle();
		assertToasts("授权成功", "分享成功");
		assertTrue(s.isFinishing());

		s = share(RENR);
		assertEquals("3003", text(s, R.id.nickName));
	}

	@Test
	public void authorizationFailuresReachTheListeners() {
		// error in the callback URL
		UpdateStatusActivity s = share(SINA);
		send(s);
		// An error in the callback gives both failure toasts and keeps the screen open, so the
		// next Send reuses it.
		redirect(authPage(s, "/share1.0/weibo/authorize.php"), SINA_CB + "?error=access_denied&error_code=21330");
		assertToasts("操作失败", "授权失败: 已取消授权操作！");
		assertFalse(s.isFinishing());
		send(s);
		// An error_code alone also fails the authorization.
		redirect(authPage(s, "/share1.0/weibo/authorize.php"), SINA_CB + "?error_code=21327");
		assertToasts("操作失败");

		s = share(QZONE);
		send(s);
		redirect(authPage(s, "/share1.0/tencent/authorize.php"), QZONE_CB + "?error=100013&error_description=denied");
		assertToasts("操作失败", "授权失败: denied");

		// missing token: QZone cannot get the open id, QWeibo's second redirect is incomplete
		send(s);
		// Without an access token, the failure message names the missing token.
		redirect(authPage(s, "/share1.0/tencent/authorize.php"), QZONE_CB + "?expires_in=7776000&appid=100");
		assertToasts("操作失败", "授权失败: access token is missing");
		assertFalse(s.isFinishing());

		s = share(QWEIBO);
		send(s);
		WebView web = authPage(s, "/share1.0/weibo_tencent/authorize.php");
		shadowOf(web).getWebViewClient().onPageStarted(web, QWEIBO_CB + "?oauth_verifier=v1", null);
		// A second redirect that carries only a nickname fails the QWeibo authorization.
		shadowOf(web).getWebViewClient().onPageStarted(web, QWEIBO_CB + "?nickname=x", null);
		idle();
		assertToasts("操作失败", "授权失败: 授权出错");

		s = share(RENR);
		send(s);
		// An error in the Renren result reaches the same listener, and the screen stays open.
		Renren.finishAuthorize(RENR_CB + "?error=login_denied");
		idle();
		assertToasts("操作失败", "授权失败: 已取消授权");
		assertFalse(s.isFinishing());
	}

	@Test
	public void failedPostsReachTheListeners() {
		// a callback without a token: authorization is reported, the post is refused
		UpdateStatusActivity s = share(SINA);
		send(s);
		// The callback has a uid but no token. Authorization is reported as done, then the post
		// fails and the screen stays open.
		redirect(authPage(s, "/share1.0/weibo/authorize.php"), SINA_CB + "?uid=2001&expires_in=3600");
		assertToasts("授权成功", "操作失败", "分享失败: invalid_access_token");
		assertFalse(s.isFinishing());
	}
}

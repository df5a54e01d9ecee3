/*
 * Tests the copy, dial and correction actions on the trip details and the station details. Copy
 * puts a summary on the clipboard and shows a toast. Dial starts ACTION_DIAL, and a number field
 * holding "a/b" first offers a choice. Correction item 0 posts a cancel report to DataServer; the
 * other items open CorrectInWebviewActivity on a wap.php form built from the trip or station.
 * showSource plays the page's script by sending the page source to the web chrome client through
 * onJsPrompt. The screen finishes only when that source shows the form was submitted.
 */
package cn.telrinex.coach.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;

import cn.telrinex.coach.correction.CorrectInWebviewActivity;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.stations.SingleStationActivity;
import cn.telrinex.coach.trip.CoachTrip;
import cn.telrinex.coach.trip.CoachTripsActivity;
import cn.telrinex.coach.trip.TripContentActivity;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dataserver.DataServer;

/** Copy, dial and correction on the trip and the station details. */
public class DetailsTest extends SearchTestBase {

	@Test
	public void tripDetailsCopyDialAndCorrect() throws Exception {
		searchLine("北京", "天津");
		CoachTripsActivity trips = follow(CoachTripsActivity.class);
		((ListView) trips.findViewById(R.id.listViewBusTransfer)).performItemClick(null, 1, 1);
		TripContentActivity trip = follow(TripContentActivity.class);

		trip.findViewById(R.id.content_copy).performClick();
		// The copied text joins the cities, station, time, bus type, distance and the full "a/b"
		// phone field.
		assertEquals("北京开往天津，出发站点：北京西客运站，发车时间:08:00，乘坐车型:中型普通，参考里程:140公里，车站电话:010-77778888/010-99990000\n",
				clipboard());

		// "a/b" offers both numbers; the second one is dialled
		trip.findViewById(R.id.callStationPhone).performClick();
		// The dialog lists each number as its own item.
		ShadowAlertDialog numbers = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("010-99990000", numbers.getItems()[1]);
		numbers.clickOnItem(1);
		assertDial("tel:010-99990000");

		// item 0: the cancel report reaches the server
		correct(trip, 0);
		// The report carries the start city, station, destination and time in cfcs, cfzd, ddcs and
		// fcsj.
		Map<String, String> report = DataServer.reports().get(0);
		assertEquals("lines_quxiao", report.get("act"));
		assertEquals("北京|北京西客运站|天津|08:00", report.get("cfcs") + "|" + report.get("cfzd") + "|"
				+ report.get("ddcs") + "|" + report.get("fcsj"));
		assertEquals("谢谢，您的修改已提交，请等待工作人员审核！", ShadowToast.getTextOfLatestToast());

		// item 1: the correction page; its source tells the screen when the form was submitted
		correct(trip, 1);
		CorrectInWebviewActivity page = follow(CorrectInWebviewActivity.class);
		WebView web = (WebView) page.findViewById(R.id.weibo_webview);
		// The Chinese values are URL-encoded as UTF-8, and 08:00 is sent as it is.
		String query = "act=lines_jiucuo&cfcs=" + URLEncoder.encode("北京", "UTF-8") + "&cfzd="
				+ URLEncoder.encode("北京西客运站", "UTF-8") + "&ddcs=" + URLEncoder.encode("天津", "UTF-8")
				+ "&fcsj=08:00";
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://changtu.example/wap.php?" + query, url);
		// The form page itself is fetched so that its source can be handed to the screen.
		String form = comm.HttpGet(url);
		// onPageFinished runs first, as in a browser, before the script reports the source.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(showSource(page, web, url, form));
		// Posting the content returns the confirmation page; its source finishes the screen, and
		// the server stores the content as the second report.
		String done = comm.HttpPost("http://changtu.example/wap.php", query + "&content="
				+ URLEncoder.encode("发车时间有变", "UTF-8"));
		assertTrue(showSource(page, web, url, done));
		assertEquals("发车时间有变", DataServer.reports().get(1).get("content"));
	}

	@Test
	public void cancelReportCarriesATripTimeWithASpaceAsItIs() {
		// The trip is built directly so that its time contains a space.
		CoachTrip trip = new CoachTrip();
		trip.setTripTime("12-20 08:00");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripContentActivity.class)
				.putExtra("startCity", "北京").putExtra("station", "北京西客运站").putExtra("endCity", "天津")
				.putExtra("tripContent", trip);
		// Item 0 is the cancel report, whose fcsj must match the time exactly.
		correct(Robolectric.buildActivity(TripContentActivity.class, intent).setup().get(), 0);
		assertEquals("12-20 08:00", DataServer.reports().get(0).get("fcsj"));
	}

	@Test
	public void stationDetailsCopyDialAndCorrect() {
		searchStation("北京南长途汽车站");
		SingleStationActivity station = follow(SingleStationActivity.class);

		station.findViewById(R.id.content_copy).performClick();
		// The station summary joins the name, phone, address and bus lines.
		assertEquals("北京南长途汽车站的信息：，联系电话：010-55556666，联系地址：北京市丰台区南路2号，公交路线 : 17路\n",
				clipboard());

		// A single number is dialled without a choice dialog.
		station.findViewById(R.id.callPhone).performClick();
		assertDial("tel:010-55556666");

		correct(station, 0);
		assertEquals("zhan_quxiao", DataServer.reports().get(0).get("act"));
		// 102 is the station's id, carried as sid.
		assertEquals("102", DataServer.reports().get(0).get("sid"));

		// Item 2 opens the web form with act zhan_qita and the station id.
		correct(station, 2);
		CorrectInWebviewActivity page = follow(CorrectInWebviewActivity.class);
		assertEquals("http://changtu.example/wap.php?act=zhan_qita&sid=102",
				shadowOf((WebView) page.findViewById(R.id.weibo_webview)).getLastLoadedUrl());
	}

	private String clipboard() {
		// The idle lets the copy's toast be posted before it is read.
		idle();
		assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
		return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	private void assertDial(String number) {
		// ACTION_DIAL only opens the dialer with the number; it does not place the call.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(number, dial.getDataString());
	}

	/** Picks an item of the details' correction dialog. */
	private void correct(android.app.Activity details, int item) {
		// The correction button opens a dialog whose items are picked by index.
		details.findViewById(R.id.content_correction).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		idle();
	}

	/** Plays the page's script: it hands its source to the screen through prompt(). */
	private boolean showSource(CorrectInWebviewActivity page, WebView web, String url, String html) {
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		final boolean[] confirmed = { false };
		// The receiver runs when the screen confirms the prompt result, which proves the prompt
		// was answered.
		JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
			public void onJsResultComplete(JsResult r) {
				confirmed[0] = true;
			}
		});
		// The source is wrapped in head tags. onJsPrompt returns true when the screen handles the
		// prompt.
		assertTrue(chrome.onJsPrompt(web, url, "local_obj.showSource", "<head>" + html + "</head>", result));
		assertTrue(confirmed[0]);
		idle();
		// A finishing screen means the source was taken as a successful submit.
		return page.isFinishing();
	}
}

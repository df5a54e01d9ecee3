/*
 * Checks the main form's line and station searches, the input and network checks that stop a
 * search with a toast, and the city drop-down of the start field. searchLine and searchStation
 * fill in and run a search, and follow picks up the screen of the given class that the action
 * started. A search moves from a station list (with a header row) to a trip list to trip details,
 * or to station details. A full station name, or a pair with one departure station, skips the
 * list. suggest types into a field and polls until the filtered adapter has rows and the popup is
 * showing, then reads the row names back.
 */
package cn.telrinex.coach.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import cn.telrinex.coach.comm.AutoCompleteTextViewEx;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.stations.ManyStationsActivity;
import cn.telrinex.coach.stations.SingleStationActivity;
import cn.telrinex.coach.trip.CoachTripsActivity;
import cn.telrinex.coach.trip.TripContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Line search, station search, city suggestions; the search checks. */
public class CoachSearchTest extends SearchTestBase {

	@Test
	public void lineSearchGivesStationsTripsAndTripDetails() {
		searchLine("北京", "上海");
		ManyStationsActivity many = follow(ManyStationsActivity.class);
		ListView stations = (ListView) many.findViewById(R.id.listViewBusLine);
		assertEquals(1 + 2, stations.getCount()); // header + 北京东, 北京南
		// Position 1 is the first station after the header, 北京东.
		stations.performItemClick(null, 1, 1);
		idle();
		CoachTripsActivity trips = follow(CoachTripsActivity.class);
		// 北京东 to 上海 has two trips.
		assertEquals("共  2 条班次", text(trips, R.id.textViewBusTripHint));
		assertEquals("北京东长途汽车站", text(trips, R.id.textViewStartCity));
		assertEquals("上海", text(trips, R.id.textViewEndCity));
		ListView list = (ListView) trips.findViewById(R.id.listViewBusTransfer);
		// This row shows the trip's departure time, terminal, bus type, price and start station.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("07:30发车", ((TextView) row.findViewById(R.id.line_busTime)).getText().toString());
		assertEquals("终:上海长途客运总站", ((TextView) row.findViewById(R.id.line_endStation)).getText().toString());
		assertEquals("大型高一", ((TextView) row.findViewById(R.id.line_busType)).getText().toString());
		assertEquals("￥320", ((TextView) row.findViewById(R.id.line_price)).getText().toString());
		assertEquals("起:北京东长途汽车站", ((TextView) row.findViewById(R.id.line_startStation)).getText().toString());

		list.performItemClick(null, 1, 1);
		TripContentActivity trip = follow(TripContentActivity.class);
		// ids and want are parallel arrays: want[i] is the expected text of ids[i]. For example,
		// textViewRoad shows 1250公里, and a missing site or note shows 暂无信息.
		int[] ids = { R.id.textViewStartStation, R.id.textViewEndCity, R.id.textViewStartTime,
				R.id.textViewType, R.id.textViewRoad, R.id.textViewSite, R.id.textViewIsNoStop,
				R.id.textViewTime, R.id.textViewStationPhone, R.id.textViewNote };
		String[] want = { "北京东长途汽车站", "上海", "07:30", "大型高一", "1250公里", "暂无信息", "是",
				"约14小时", "010-11112222", "暂无信息" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(want[i], text(trip, ids[i]));

		// a pair with one departure station gives its trips at once
		searchLine("北京", "天津");
		trips = follow(CoachTripsActivity.class);
		assertEquals("共  2 条班次", text(trips, R.id.textViewBusTripHint));
		// The trips screen opens directly on 北京西客运站.
		assertEquals("北京西客运站", text(trips, R.id.textViewStartCity));
	}

	@Test
	public void stationSearchGivesListOrDetails() {
		searchStation("北京");
		ManyStationsActivity many = follow(ManyStationsActivity.class);
		ListView stations = (ListView) many.findViewById(R.id.listViewBusLine);
		// 北京 matches three stations, shown below the header.
		assertEquals(1 + 3, stations.getCount());
		// Position 2 is the second station, 北京南.
		stations.performItemClick(null, 2, 2);
		idle();
		SingleStationActivity station = follow(SingleStationActivity.class);
		assertEquals("北京南长途汽车站", text(station, R.id.textViewStation));
		assertEquals("010-55556666", text(station, R.id.textViewPhone));
		assertEquals("北京市丰台区南路2号", text(station, R.id.textViewAddress));
		assertEquals("17路", text(station, R.id.textViewBusLine));

		// A full station name opens its details directly; this station's phone field keeps both
		// numbers joined by "/".
		searchStation("北京西客运站");
		station = follow(SingleStationActivity.class);
		assertEquals("010-77778888/010-99990000", text(station, R.id.textViewPhone));

		// An unknown station shows a toast and starts no screen.
		searchStation("火星站");
		assertEquals("没有找到相关站点", ShadowToast.getTextOfLatestToast());
		assertNoScreenStarted();
	}

	@Test
	public void searchChecksShowToasts() {
		// Each row is start, destination and expected toast: both empty, start empty, destination
		// empty, partial name, same city, and no such line.
		String[][] lines = { { "", "", "请输入出发城市名称和目的城市名称" }, { "", "上海", "请输入出发城市名称" },
				{ "北京", "", "请输入目的城市名称" }, { "京", "上海", "请输入完整查询信息" },
				{ "北京", "北京", "出发城市和目的城市相同，请重新输入" }, { "北京", "广州", "没有找到该线路" } };
		for (String[] c : lines) {
			searchLine(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertNoScreenStarted();
		}
		searchStation("");
		assertEquals("请输入站点名称", ShadowToast.getTextOfLatestToast());
		searchStation("京");
		assertEquals("请输入完整查询信息", ShadowToast.getTextOfLatestToast());

		// With no active network, both kinds of search stop at the network check.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		searchLine("北京", "上海");
		assertEquals("无网络连接，请检查网络设置！", ShadowToast.getTextOfLatestToast());
		// Reset because the station search shows the same text; otherwise the line search's toast
		// could pass the next assertion.
		ShadowToast.reset();
		searchStation("北京");
		assertEquals("无网络连接，请检查网络设置！", ShadowToast.getTextOfLatestToast());
		assertNoScreenStarted();
	}

	@Test
	public void citySuggestionsMatchChineseOrPinyin() {
		AutoCompleteTextView start = ((AutoCompleteTextViewEx) search()
				.findViewById(R.id.editTextExBusMainTransferStart)).actv;
		// the main form's window is shown and has the focus, as on a device (the drop-down shows
		// only then)
		main.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
		main.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
		idle();
		start.requestFocus();
		// the user's touch lowers the threshold to one character
		long t = SystemClock.uptimeMillis();
		// A down and an up at (5,5) inside the field, with the same timestamps, make up the tap.
		start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));

		// 京 matches 北京 and 南京 by character; HANG, typed as pinyin in capitals, matches 杭州.
		assertEquals("[北京, 南京]", suggest(start, "京"));
		assertEquals("[杭州]", suggest(start, "HANG"));
		assertTrue(start.isPopupShowing());
		// a tap on the first row of the drop-down
		((ListPopupWindow) ReflectionHelpers.getField(start, "mPopup")).performItemClick(0);
		assertEquals("杭州", start.getText().toString());
	}

	@Test
	public void touchedTextAreaStillTakesLineBreaks() {
		// acTextArea="true" makes the field a text area; after a touch it must still keep the
		// multi-line input flag.
		AutoCompleteTextView area = new AutoCompleteTextViewEx(main, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.acTextArea, "true").build()).actv;
		long t = SystemClock.uptimeMillis();
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue((area.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
	}

	/** Types text and returns the names the drop-down shows. */
	private String suggest(AutoCompleteTextView field, String typed) {
		// Filtering runs off the main thread, so the loop idles and sleeps 10 ms for at most 200
		// rounds.
		field.setText(typed);
		ListAdapter a = field.getAdapter();
		for (int i = 0; i < 200 && (a.getCount() == 0 || !field.isPopupShowing()); i++) {
			idle();
			sleep(10);
		}
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, null);
			// Names are joined with ", " inside brackets, so the result reads like a list's
			// toString.
			names.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.actv_item)).getText());
		}
		return "[" + names + "]";
	}
}

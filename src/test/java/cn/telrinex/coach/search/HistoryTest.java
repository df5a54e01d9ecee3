/*
 * Runs three searches through the coach search screen, waiting after each for its history record,
 * then cuts the network and checks the history screen. The first two are line searches, and the
 * second goes through the station list. The third is a station search. The history screen must
 * reopen each record from its cache, list line searches newest first and delete a record on long
 * press. searchLine, follow and history from SearchTestBase carry each step, and each follow
 * consumes the screen the previous step asked for.
 */
package cn.telrinex.coach.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import cn.telrinex.coach.history.HistoryActivity;
import cn.telrinex.coach.main.R;
import cn.telrinex.coach.stations.ManyStationsActivity;
import cn.telrinex.coach.stations.SingleStationActivity;
import cn.telrinex.coach.trip.CoachTripsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The searches land in the history, which reopens them from its cache. */
public class HistoryTest extends SearchTestBase {

	@Test
	public void historyListsSearchesNewestFirstAndReopensThem() {
		// The first line search goes straight to the trip list. history then waits until its
		// background insert has stored one TRIP record.
		searchLine("北京", "天津");
		follow(CoachTripsActivity.class);
		history("TRIP", 1);
		sleep(1100); // records are ordered by their time, kept to the second
		searchLine("北京", "上海");
		((ListView) follow(ManyStationsActivity.class).findViewById(R.id.listViewBusLine))
				.performItemClick(null, 1, 1);
		// The click on the station row starts the trip list only after idle runs the posted work.
		idle();
		follow(CoachTripsActivity.class);
		// A different end city makes a second record rather than updating the first, so there are
		// now two.
		history("TRIP", 2);
		searchStation("北京南长途汽车站");
		follow(SingleStationActivity.class);
		history("STATION", 1);

		// records open from their cache, with no network
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no network the title button must still show the history label, and it opens
		// HistoryActivity.
		assertEquals("历史", text(search(), R.id.basetitleButton));
		search().findViewById(R.id.basetitleButton).performClick();
		HistoryActivity h = follow(HistoryActivity.class); // opens on the station tab, searched last
		ListView list = (ListView) h.findViewById(R.id.history_listview_main);
		assertEquals("北京南长途汽车站", row(list, 0, R.id.string_layout_station));
		// The station record opens SingleStationActivity filled from its cache, which is why the
		// phone field is read with the network gone.
		list.performItemClick(null, 0, 0);
		assertEquals("010-55556666", text(follow(SingleStationActivity.class), R.id.textViewPhone));

		// Switching to the line tab reuses the same ListView, so the list and adapter read below
		// are the ones already held.
		h.findViewById(R.id.radio_zhanzhan_history).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("北京东长途汽车站 上海", row(list, 0, R.id.history_start_city) + " " + row(list, 0, R.id.history_end_city));
		assertEquals("北京西客运站 天津", row(list, 1, R.id.history_start_city) + " " + row(list, 1, R.id.history_end_city));
		// Position 1 is the older search. Its cached reply still lists two trips from the start
		// station chosen then.
		list.performItemClick(null, 1, 1);
		CoachTripsActivity trips = follow(CoachTripsActivity.class);
		assertEquals("北京西客运站", text(trips, R.id.textViewStartCity));
		assertEquals("共  2 条班次", text(trips, R.id.textViewBusTripHint));

		// long press deletes a record (and is consumed: no click opens it)
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		// Item 0 of the long-press dialog confirms the delete, and idle lets the toast and the
		// list refresh run.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals("记录删除成功", ShadowToast.getTextOfLatestToast());
		// The deleted row was position 0, the newer search, so only the older record stays.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("北京西客运站", row(list, 0, R.id.history_start_city));
	}

	/**
	 * Builds a fresh row view from the adapter with no view to recycle, then reads one TextView of
	 * it as a string.
	 */
	private static String row(ListView list, int position, int id) {
		View v = list.getAdapter().getView(position, null, list);
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}
}

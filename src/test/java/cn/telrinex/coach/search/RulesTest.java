package cn.telrinex.coach.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.telrinex.coach.history.HistoryBean;
import cn.telrinex.coach.history.HistoryDao;
import cn.telrinex.coach.stations.CoachStation;
import cn.telrinex.coach.stations.LongBusSite;
import cn.telrinex.coach.trip.CoachTrip;
import cn.telrinex.coach.util.ParseJson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the searches rest on: replies parsed as far as they go; the history. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * getType gives null for empty text, for non-JSON and for JSON holding only a start city.
	 */
	@Test
	public void parseJsonKeepsWhatPartialOrBadRepliesHold() {
		ParseJson pj = new ParseJson();
		assertNull(pj.getType(""));
		assertNull(pj.getType("<html>busy</html>"));
		assertNull(pj.getType("{\"qidian\":\"北京\"}"));

		// a station without its id is left out; a reply without a list gives none
		ArrayList<CoachStation> stations = pj.getArrayStations("{\"qidian\":\"北京\",\"zhongdian\":\"上海\","
				+ "\"zhandian\":[{\"cfzd\":\"A站\",\"id\":\"7\"},{\"cfzd\":\"B站\"}]}");
		assertEquals(1, stations.size());
		// Of the two stations, only the one with an id is kept.
		assertEquals("A站 7", stations.get(0).getStartStation() + " " + stations.get(0).getStationId());
		// A reply with no station list gives an empty list, not null.
		assertTrue(pj.getArrayStation("{\"qidian\":\"北京\"}").isEmpty());

		// a trip missing a field is dropped, the others stay
		ArrayList<CoachTrip> trips = pj.getArrayTrip("{\"qidian\":\"北京\",\"zhongdian\":\"天津\",\"shifazhan\":\"S\","
				+ "\"checi\":[{\"fcsj\":\"08:00\",\"ddcs\":\"T\",\"czcx\":\"X\",\"cklc\":\"1\",\"pj\":\"2\",\"czdh\":\"3\","
				+ "\"ckys\":\"4\",\"sfzd\":\"是\"},{\"fcsj\":\"09:00\"}]}");
		assertEquals(1, trips.size());
		assertEquals("08:00", trips.get(0).getTripTime());
		// Text that is not JSON gives an empty list rather than an exception.
		assertTrue(pj.getArrayTrip("not json").isEmpty());

		// details keep the fields read before a missing one
		LongBusSite site = pj.getArrayPoint("{\"shifazhan\":\"S\",\"lxdh\":\"1\"}");
		assertEquals("S 1", site.getStartStation() + " " + site.getStationPhone());
		assertNull(site.getAddress());
	}

	/**
	 * A repeated search replaces its record, and the cap of ten is counted per type.
	 */
	@Test
	public void historyUpdatesARepeatedSearchAndKeepsTenAType() {
		HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 10; i++)
			dao.insert(new HistoryBean("TRIP", "北京", "上海", "站" + i, "", "c" + i));
		// A STATION record next to ten TRIP records shows that the cap does not count across
		// types.
		dao.insert(new HistoryBean("STATION", "", "", "站1", "", "s"));

		// the same search again: still one record, now the newest, with the new cache
		dao.insert(new HistoryBean("TRIP", "北京", "上海", "站1", "", "new"));
		ArrayList<HistoryBean> trips = dao.getAllHistories("TRIP");
		assertEquals(10, trips.size());
		// This insert differs from the first only in its cache.
		HistoryBean again = find(trips, "站1");
		assertEquals("new", again.getCache());
		// Ids order the records by age, so the updated record must now hold the largest id.
		for (HistoryBean b : trips)
			assertTrue(b == again || b.getId() < again.getId());

		// an eleventh search drops the oldest trip; the station record stays
		dao.insert(new HistoryBean("TRIP", "北京", "上海", "站11", "", "c11"));
		trips = dao.getAllHistories("TRIP");
		assertEquals(10, trips.size());
		assertNull(find(trips, "站2"));
		assertEquals(1, dao.getAllHistories("STATION").size());
	}

	/**
	 * Returns null when no record has that start station.
	 */
	private static HistoryBean find(ArrayList<HistoryBean> l, String station) {
		for (HistoryBean b : l)
			if (station.equals(b.getStartStation()))
				return b;
		return null;
	}
}

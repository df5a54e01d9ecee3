/*
 * Turns JSON text about long-distance coach lines into CoachStation lists, CoachTrip lists,
 * LongBusSite objects and a type string, using org.json. Besides returning results, the list
 * parsers store the route's start city, end city and departure station in static fields on
 * CoachMainActivity, so each call overwrites values read elsewhere. Null or empty input yields an
 * empty list, an empty LongBusSite or null. A JSONException is printed rather than thrown, and
 * whatever was parsed before it is kept. Per-item helpers return null for an item that is missing
 * a field, and the loops skip that item.
 */
package cn.telrinex.coach.util;

import cn.telrinex.coach.activity.CoachMainActivity;
import cn.telrinex.coach.stations.CoachStation;
import cn.telrinex.coach.stations.LongBusSite;
import cn.telrinex.coach.trip.CoachTrip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJson {

	/**
	 * 长途客车首站下拉
	 */
	public ArrayList<CoachStation> getArrayStations(String json) {
		ArrayList<CoachStation> coachLineStatios = new ArrayList<CoachStation>();
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// The static fields are written before the array is read. If "zhongdian" is
				// missing, startCity is already updated, endCity keeps its old value, and the list
				// comes back empty.
				CoachMainActivity.startCity = jsonObject.getString("qidian");
				CoachMainActivity.endCity = jsonObject.getString("zhongdian");
				JSONArray jsonArray = jsonObject.getJSONArray("zhandian");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					CoachStation ls = getArrayStation(jobj);
					// Null means the item lacked "cfzd" or "id"; skipping it keeps the other
					// stations.
					if (ls != null)
						coachLineStatios.add(ls);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return coachLineStatios;
	}

	/**
	 * 获得长途客车线路下拉所有站点CoachStation
	 */
	public ArrayList<CoachStation> getArrayStation(String json) {
		ArrayList<CoachStation> longStationsList = new ArrayList<CoachStation>();
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Unlike getArrayStations, this updates only startCity and leaves endCity
				// untouched.
				CoachMainActivity.startCity = jsonObject.getString("qidian");
				JSONArray jsonArray = jsonObject.getJSONArray("zhandian");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					CoachStation ls = getArrayStation(jobj);
					if (ls != null)
						longStationsList.add(ls);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return longStationsList;
	}

	/**
	 * 获得长途客车单条CoachStation(仅出发站点)
	 */
	private CoachStation getArrayLineStation(JSONObject jobj) {
		// Reads only the departure name, without an id, and returns null when "cfzd" is absent.
		CoachStation coachLineStation = new CoachStation();
		try {
			coachLineStation.setStartStation(jobj.getString("cfzd"));
		} catch (JSONException e) {
			e.printStackTrace();
			coachLineStation = null;
		}
		return coachLineStation;
	}

	/**
	 * 获得长途客车单条CoachStation
	 */
	private CoachStation getArrayStation(JSONObject jobj) {
		// Both keys are required; a missing "id" discards the whole item even if "cfzd" was
		// already read.
		CoachStation coachStation = new CoachStation();
		try {
			coachStation.setStartStation(jobj.getString("cfzd"));
			coachStation.setStationId(jobj.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
			coachStation = null;
		}
		return coachStation;
	}

	/**
	 * 获得长途客车车次列表
	 */
	public ArrayList<CoachTrip> getArrayTrip(String json) {
		ArrayList<CoachTrip> coachTrips = new ArrayList<CoachTrip>();
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				CoachMainActivity.startCity = jsonObject.getString("qidian");
				CoachMainActivity.endCity = jsonObject.getString("zhongdian");
				CoachMainActivity.startStation = jsonObject
						.getString("shifazhan");
				JSONArray jsonArray = jsonObject.getJSONArray("checi");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jobj = jsonArray.getJSONObject(i);
					CoachTrip ls = getArrayTrip(jobj);
					if (ls != null)
						coachTrips.add(ls);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return coachTrips;
	}

	/**
	 * 获得长途客车车次
	 */
	private CoachTrip getArrayTrip(JSONObject jobj) {
		// All eight keys are required. If any one is absent the trip becomes null and is left out
		// of the list, so an item without "pj" is dropped.
		CoachTrip coachTrip = new CoachTrip();
		try {
			coachTrip.setTripTime(jobj.getString("fcsj"));
			coachTrip.setEndStation(jobj.getString("ddcs"));
			coachTrip.setBusType(jobj.getString("czcx"));
			coachTrip.setRoadSize(jobj.getString("cklc"));
			coachTrip.setPrice(jobj.getString("pj"));
			coachTrip.setStationPhone(jobj.getString("czdh"));
			coachTrip.setTakeTime(jobj.getString("ckys"));
			coachTrip.setIsZhida(jobj.getString("sfzd"));
		} catch (JSONException e) {
			e.printStackTrace();
			coachTrip = null;
		}
		return coachTrip;
	}

	/**
	 * 获得长途客车站点信息LongBusSite
	 */
	public LongBusSite getArrayPoint(String json) {
		// Never null: on a missing key, the fields set before it stay filled and the rest keep
		// their defaults.
		LongBusSite longBusSite = new LongBusSite();
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				longBusSite.setStartStation(jsonObject.getString("shifazhan"));
				longBusSite.setStationPhone(jsonObject.getString("lxdh"));
				longBusSite.setAddress(jsonObject.getString("lxdz"));
				longBusSite.setBusSite(jsonObject.getString("gjxl"));
				longBusSite.setSiteId(jsonObject.getString("id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return longBusSite;
	}

	/**
	 * 获得长途客车多对一
	 */
	public LongBusSite getArrayManyToPoint(String json) {
		LongBusSite longBusSite = new LongBusSite();
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// Reads the same keys as getArrayPoint except "id", so siteId is never set here.
				longBusSite.setStartStation(jsonObject.getString("shifazhan"));
				longBusSite.setStationPhone(jsonObject.getString("lxdh"));
				longBusSite.setAddress(jsonObject.getString("lxdz"));
				longBusSite.setBusSite(jsonObject.getString("gjxl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return longBusSite;
	}

	/**
	 * 获取type
	 */
	public String getType(String json) {
		// Returns null for empty input, invalid JSON or a missing "type" key, so callers cannot
		// tell these cases apart.
		String type = null;
		if (json != null && !json.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				type = jsonObject.getString("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return type;
	}
}

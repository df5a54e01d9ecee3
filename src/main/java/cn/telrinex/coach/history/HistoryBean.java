/*
 * Mutable holder for one saved search record: its id, type, start and end city, start and end
 * station, time and cache, each with a getter and a setter. Nothing is checked or computed, so any
 * field may be null.
 */
package cn.telrinex.coach.history;

/**
 * 一条历史搜索记录; type 为 "TRIP" 或 "STATION", cache 为查询结果的 JSON
 */
public class HistoryBean {
	private int id;
	private String type;
	private String startCity;
	private String endCity;
	private String startStation;
	private String endStation;
	private String time;
	private String cache;

	/**
	 * Leaves every string null and id at 0, so the record is filled field by field through the
	 * setters.
	 */
	public HistoryBean() {
	}

	/**
	 * Sets six fields but not id or time, which stay 0 and null until their setters are called.
	 */
	public HistoryBean(String type, String startCity, String endCity,
			String startStation, String endStation, String cache) {
		this.type = type;
		this.startCity = startCity;
		this.endCity = endCity;
		this.startStation = startStation;
		this.endStation = endStation;
		this.cache = cache;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCache() {
		return cache;
	}

	public void setCache(String cache) {
		this.cache = cache;
	}
}

/*
 * Serializable record of one coach trip. It is carried between activities as an Intent extra and
 * round-tripped through Gson as JSON for the history cache. Every field except the numeric id is a
 * string, stored as given with no parsing or validation, and the getters and setters do nothing
 * else.
 */
package cn.telrinex.coach.trip;

import java.io.Serializable;

public class CoachTrip implements Serializable {
	/**
	 * A fixed id keeps Java serialization of this class, used for Intent extras, independent of
	 * the id the compiler would otherwise derive from the class shape.
	 */
	private static final long serialVersionUID = 7679779050111449602L;
	private int tripId;
	private String endStation;
	private String busType;
	private String roadSize;
	private String price;
	private String waySite;
	private String isZhida;
	/**
	 * CoachTripsBaseAdapter shows at most the first 11 characters of this value.
	 */
	private String tripTime;
	private String stationPhone;
	private String note;
	private String takeTime;

	public int getTripId() {
		return tripId;
	}

	public void setTripId(int tripId) {
		this.tripId = tripId;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public String getRoadSize() {
		return roadSize;
	}

	public void setRoadSize(String roadSize) {
		this.roadSize = roadSize;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getWaySite() {
		return waySite;
	}

	public void setWaySite(String waySite) {
		this.waySite = waySite;
	}

	public String getIsZhida() {
		return isZhida;
	}

	public void setIsZhida(String isZhida) {
		this.isZhida = isZhida;
	}

	public String getTripTime() {
		return tripTime;
	}

	public void setTripTime(String tripTime) {
		this.tripTime = tripTime;
	}

	public String getStationPhone() {
		return stationPhone;
	}

	public void setStationPhone(String stationPhone) {
		this.stationPhone = stationPhone;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTakeTime() {
		return takeTime;
	}

	public void setTakeTime(String takeTime) {
		this.takeTime = takeTime;
	}

	/**
	 * Static accessor for the serialization id. Java serialization reads the field itself, not
	 * this method.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

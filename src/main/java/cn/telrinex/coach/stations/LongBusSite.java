/*
 * Serializable holder for one coach station's details: ID, name, phone, address, related bus
 * routes and a note, reached through plain getters and setters. It is passed between screens as an
 * Intent extra and is also converted to and from JSON with Gson for the history record.
 */
package cn.telrinex.coach.stations;

import java.io.Serializable;

/**
 * 汽车站点信息
 */
public class LongBusSite implements Serializable {
	/**
	 * This is the fixed stream identifier checked when an instance is deserialized from an Intent
	 * extra. Changing it makes instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 7679779050111449602L;
	private String siteId;//站点ID
	private String startStation;//站点名称
	private String stationPhone;//站点联系方式
	private String address;//站点地址
	private String busSite;//相关公交路线
	private String note;
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public String getStationPhone() {
		return stationPhone;
	}
	public void setStationPhone(String stationPhone) {
		this.stationPhone = stationPhone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBusSite() {
		return busSite;
	}
	public void setBusSite(String busSite) {
		this.busSite = busSite;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getStartStation() {
		return startStation;
	}
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

}

/*
 * Serializable data holder for one available update, either the app or a city database; it is
 * filled by setters, read by the update list adapter, and does no checking or computation.
 */
package cn.telrinex.coach.update.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateInfo implements Serializable {
	/**
	 * Keeps the Java serialization identity fixed; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 329587437147143755L;
	/**
	 * The adapter tests kind for "APP" and "DB"; eCity is compared with the current city's
	 * en_cityname to pre-select DB rows.
	 */
	private String ver, URL, city, eCity, curVer, kind, dbMD5, appMD5;
	/**
	 * Boxed, so it may be null; the adapter reads it as a byte count.
	 */
	private Long size;
	/**
	 * The adapter shows every line for an app entry but only the first line for a DB entry, where
	 * an empty first line hides the changelog.
	 */
	private List<String> changelog;
	private boolean hasUpdate, succeed, modified;
	/**
	 * Null until set; the adapter replaces null with a failure text when it draws the row.
	 */
	private String updateDate;

	public String getDbMD5() {
		return dbMD5;
	}

	public void setDbMD5(String dbMD5) {
		this.dbMD5 = dbMD5;
	}

	public String getAppMD5() {
		return appMD5;
	}

	public void setAppMD5(String appMD5) {
		this.appMD5 = appMD5;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public boolean hasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public List<String> getChangelog() {
		return changelog;
	}

	public void setChangelog(List<String> changelog) {
		this.changelog = changelog;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String geteCity() {
		return eCity;
	}

	public void seteCity(String eCity) {
		this.eCity = eCity;
	}

	public String getCurVer() {
		return curVer;
	}

	public void setCurVer(String curVer) {
		this.curVer = curVer;
	}

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

}

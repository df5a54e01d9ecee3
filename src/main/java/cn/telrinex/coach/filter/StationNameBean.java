/*
 * Plain holder of two strings, cName and pName, which StationFilterAdapter displays and matches
 * typed text against.
 */
package cn.telrinex.coach.filter;

/**
 * 城市名称: 中文名和拼音
 */
public class StationNameBean {
	private String cName;
	private String pName;

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}
}

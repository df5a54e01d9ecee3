/*
 * Plain holder pairing a station name with its map point and an integer distance.
 */
package cn.telrinex.coach.map;

import com.baidu.mapapi.GeoPoint;

public class AroundStationBean {
	public String zhan;
	public GeoPoint p;
	public int distance;

	public AroundStationBean(String zhan, GeoPoint p, int distance) {
		this.zhan = zhan;
		this.p = p;
		this.distance = distance;
	}
}

/*
 * Serializable pair of a departure station's name and id, kept as one item of a station list, with
 * no checks in its accessors.
 */
package cn.telrinex.coach.stations;

import java.io.Serializable;

/**
 * 长途客车出发站点(站点列表中的一项)
 */
public class CoachStation implements Serializable {
	private static final long serialVersionUID = 3121519240513337731L;
	private String startStation;// 站点名称
	private String stationId;// 站点ID

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
}

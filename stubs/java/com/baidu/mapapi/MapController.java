package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's MapController: keeps the centre and zoom level of its MapView
 * and lays the view out again when they change.
 */
public class MapController {
	private MapView mapView;
	GeoPoint center;
	int zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** No animation here: the map just moves to the point. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		zoom = Math.max(3, Math.min(18, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
		return zoom;
	}
}

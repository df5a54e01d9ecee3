/*
 * Approximates the ground distance between two longitude/latitude points on a flat projection
 * scaled by R. For example, one degree of latitude gives about 111,199, and one degree of
 * longitude at 60 degrees latitude gives about half that.
 */
package cn.telrinex.coach.map;

public class DistanceCalculator {

	private static final double R = 6371229;
	private static final double PI = 3.141592653589793;

	public static double getDistance(double longt1, double lat1, double longt2,
			double lat2) {
		double x, y, distance;
		x = (longt2 - longt1) * PI * R
				* Math.cos(((lat1 + lat2) / 2) * PI / 180) / 180;
		y = (lat2 - lat1) * PI * R / 180;
		distance = Math.hypot(x, y);
		return distance;
	}
}

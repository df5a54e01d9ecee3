package cn.telrinex.coach.comm;

/**
 * Callback interface whose one method hands over a city name as a String.
 */
public interface OnReceivedCityByGpsListener {
	void onReceivedCityByGps(String city);
}

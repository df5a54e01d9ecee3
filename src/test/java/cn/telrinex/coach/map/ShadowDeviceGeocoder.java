package cn.telrinex.coach.map;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the device's geocoding service: every Geocoder answers with the addresses a test set
 * (Robolectric's own shadow keeps the answer per instance, and the screen makes its own).
 */
@Implements(Geocoder.class)
public class ShadowDeviceGeocoder {
	/**
	 * Static, so it is shared by every Geocoder and outlives a test; fill it only after clearing
	 * it.
	 */
	static final List<Address> answer = new ArrayList<Address>();

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// Returns a copy capped at maxResults, so callers never change the shared answer.
		return new ArrayList<Address>(answer.subList(0, Math.min(maxResults, answer.size())));
	}
}

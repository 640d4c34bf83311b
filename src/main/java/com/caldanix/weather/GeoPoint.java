package com.caldanix.weather;

import android.location.Address;

/**
 * A position with an optional place name and address text, as used for geocoding in both
 * directions; unset coordinates are NaN.
 */
public class GeoPoint {

	public String name;
	public String address;
	public double latitude = Double.NaN;
	public double longitude = Double.NaN;

	public GeoPoint(double lat, double lon) {
		latitude = lat;
		longitude = lon;
	}

	/**
	 * The name is the address's locality, else its feature name; the address text joins its
	 * address lines with ", ".
	 */
	public GeoPoint(Address addr) {
		name = addr.getLocality() != null ? addr.getLocality() : addr.getFeatureName();
		StringBuilder text = new StringBuilder();
		// getMaxAddressLineIndex is -1 for an address without lines, so the loop is skipped.
		for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++) {
			if (text.length() > 0) {
				text.append(", ");
			}
			text.append(addr.getAddressLine(i));
		}
		// Without lines the address falls back to the name, which may itself be null.
		address = text.length() > 0 ? text.toString() : name;
		// Coordinates are copied only when both are present; otherwise both stay NaN.
		if (addr.hasLatitude() && addr.hasLongitude()) {
			latitude = addr.getLatitude();
			longitude = addr.getLongitude();
		}
	}
}

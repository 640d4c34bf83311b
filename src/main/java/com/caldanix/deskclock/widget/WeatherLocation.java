package com.caldanix.deskclock.widget;

import android.location.Location;

/**
 * A location for the weather fetch with the place name found for it; the name stays null when
 * reverse geocoding finds nothing.
 */
class WeatherLocation {
	/**
	 * The position the weather is fetched for; it is not set here, so it is null until assigned.
	 */
	Location location;
	String name;
}

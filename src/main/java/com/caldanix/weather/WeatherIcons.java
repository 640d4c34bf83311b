package com.caldanix.weather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Finds the bundled weather icon and background for an icon name, and tells day from night at the
 * device's location.
 *
 * Icon names are those of YahooWeatherParser's code table ("clear", "partlycloudy", ...), the
 * condition text for unknown codes ("Mostly Cloudy") or a file name ("cloudy.png"). Drawables are
 * named "weather_" + name for icons and "weather_bg_" + name for backgrounds, with an optional
 * "_night" variant; anything not found falls back to "unknown".
 */
public class WeatherIcons {

	private static final String ICON_PREFIX = "weather_";
	private static final String BACKGROUND_PREFIX = "weather_bg_";
	private static final String NIGHT_SUFFIX = "_night";
	private static final String UNKNOWN = "unknown";

	/**
	 * True between today's sunrise and sunset at the newest last known location. Without a
	 * location, or on a day the sun does not rise or set there, 6:00 to 18:00 local time counts as
	 * day.
	 */
	public static boolean isDaytime(Context context) {
		Calendar now = Calendar.getInstance();
		// Fractional hours: 18:45 gives 18.75, comparable with the sunrise and sunset hours.
		double hour = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
		Location location = lastKnownLocation(context);
		if (location != null) {
			SunTimeCalculator calculator = new SunTimeCalculator(location, TimeZone.getDefault().getID());
			// Clones keep now unchanged, whatever the calculator does with the calendar it is
			// given.
			double sunrise = calculator.computeSunrise(SunTimeCalculator.OFFICIAL_ZENITH, (Calendar) now.clone());
			double sunset = calculator.computeSunset(SunTimeCalculator.OFFICIAL_ZENITH, (Calendar) now.clone());
			// Both are 0 when the sun does not rise or set that day.
			if (sunrise != sunset) {
				// Sunset can fall before sunrise in local hours when the day spans midnight.
				return sunrise < sunset
						? hour >= sunrise && hour < sunset
						: hour >= sunrise || hour < sunset;
			}
		}
		return hour >= 6 && hour < 18;
	}

	private static Location lastKnownLocation(Context context) {
		Location best = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// Only enabled providers are asked. The newest fix by time wins, whatever its
			// accuracy.
			for (String provider : manager.getProviders(true)) {
				Location loc = manager.getLastKnownLocation(provider);
				if (loc != null && (best == null || loc.getTime() > best.getTime())) {
					best = loc;
				}
			}
		} catch (Exception e) {
			// A missing location permission or service ends here, which leads to the 6:00 to 18:00
			// fallback.
			return null;
		}
		return best;
	}

	public static Drawable getIconDrawable(Resources res, String packageName, String icon, boolean day) {
		return res.getDrawable(getIconResId(res, packageName, icon, day));
	}

	public static int getIconResId(Resources res, String packageName, String icon, boolean day) {
		return findResId(res, packageName, ICON_PREFIX, icon, day);
	}

	public static int getBackgroundResId(Resources res, String packageName, String icon, boolean day) {
		return findResId(res, packageName, BACKGROUND_PREFIX, icon, day);
	}

	private static int findResId(Resources res, String packageName, String prefix, String icon, boolean day) {
		String name = toName(icon);
		int id = 0;
		// At night "_night" is tried first, then the day drawable.
		if (!day) {
			id = res.getIdentifier(prefix + name + NIGHT_SUFFIX, "drawable", packageName);
		}
		if (id == 0) {
			id = res.getIdentifier(prefix + name, "drawable", packageName);
		}
		if (id == 0) {
			// A condition text such as "Light Rain" takes the longest table name it contains.
			String match = null;
			for (Object value : YahooWeatherParser.conditionCodes.values()) {
				String known = (String) value;
				// Only names strictly inside this one count. Each recursion therefore works on a
				// shorter name, and the search ends.
				if (!name.equals(known) && name.contains(known) && (match == null || known.length() > match.length())) {
					match = known;
				}
			}
			// With no contained name, "unknown" is used; if that drawable is missing too, the
			// result is 0.
			return match == null
					? res.getIdentifier(prefix + UNKNOWN, "drawable", packageName)
					: findResId(res, packageName, prefix, match, day);
		}
		return id;
	}

	/**
	 * "cloudy.png" and "/images/cloudy.gif" give "cloudy"; "Partly Cloudy" gives "partlycloudy".
	 */
	private static String toName(String icon) {
		if (icon == null) {
			return UNKNOWN;
		}
		String name = icon.substring(icon.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// A name that only starts with a dot, such as ".png", stays whole and becomes "png".
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		name = name.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "");
		// Input of only spaces or punctuation becomes "unknown".
		return name.length() == 0 ? UNKNOWN : name;
	}
}

/*
 * Fetches a forecast for a device location. It puts the latitude and longitude into the Yahoo
 * query URL, downloads it through HttpFetcher and parses the body using the charset from the
 * Content-Type header. When the result has no city name, it reverse-geocodes the coordinates with
 * Android's Geocoder to supply one. Callers see every failure as a WeatherException.
 */
package com.caldanix.weather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.List;

import org.apache.http.HttpEntity;

public class ForecastService {

	static final long INTERVAL_MILLIS = 30000L;

	private static final String LOG_TAG = "ForcastHelper";

    public static final String GOOGLE_WEATHER_URL = "http://www.google.com/ig";
	/**
	 * {0} and {1} are MessageFormat placeholders for latitude and longitude.
	 */
	private static final String YAHOO_WEATHER_URL = "http://query.yahooapis.com/v1/public/yql?q=use%20%27http%3A%2F%2Fyql-tables.example%2Fweather.woeid.xml%27%20as%20weather%3B%20%0Aselect%20*%20from%20weather%20where%20w%20in%20%28select%20woeid%20from%20geo.placefinder%20where%20text%3D%22{0}%2C{1}%22%20and%20gflags%3D%22R%22%29%20and%20u%20%3D%20%27c%27";

    /**
     * Returns all text after "charset=", so "text/xml; charset=UTF-8" gives "UTF-8". It returns
     * null when the header is null, lacks the attribute, starts with it, or ends right after it.
     */
    private static String extractCharset(String contentType) {
    	if (contentType != null) {
    		String charsetAttr = "charset=";
    		int idx = contentType.indexOf(charsetAttr);
    		if (idx > 0 && idx + charsetAttr.length() < contentType.length()) {
    	    	return contentType.substring(idx + charsetAttr.length());
    		}
    	}
    	return null;
    }
    
	public static WeatherForecast fetchForecast(Context ctx, Location location) throws WeatherException {
		try {
			// The outer catch also catches this exception, so callers get "Unable to refresh
			// forecast" instead of this message.
			if (location == null) {
				throw new WeatherException("No city set");
			}
			HttpFetcher httpFetcher = new HttpFetcher();
			YahooWeatherParser parser = new YahooWeatherParser();
			HttpEntity entity = null;
			InputStream in = null;
			WeatherForecast forecast = null;
			try {
				// The coordinates are passed as strings, so MessageFormat inserts them as they are
				// rather than applying locale number formatting.
				entity = httpFetcher.fetch(MessageFormat.format(
						YAHOO_WEATHER_URL,
						String.valueOf(location.getLatitude()),
						String.valueOf(location.getLongitude())));
				// Raises a NullPointerException if there is no Content-Type header; it ends as a
				// WeatherException.
				parser.setEncoding(extractCharset(entity.getContentType().getValue()));
				in = entity.getContent();
				forecast = parser.parse(in);
				// Any failure in the inner block reaches the outer catch, which throws
				// WeatherException.
				if (TextUtils.isEmpty(forecast.getCity())) {
					GeoPoint loc = geocode(new GeoPoint(
							(float) location.getLatitude(),
							(float) location.getLongitude()),
							ctx);
					if (loc != null) {
						forecast.setCity(loc.address);
					}
				}
			} catch (Exception e) {
				throw e;
			} finally {
				// This runs on success and on failure, and a close error is dropped so it cannot
				// replace the result or the original exception.
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignore) {
					}
				}
			}
			return forecast;
		} catch (Exception e) {
			e.printStackTrace();
			String msg = "Unable to refresh forecast";
			throw new WeatherException(msg);
		}
	}

	public static WeatherForecast fetchForecastWithLabel(Context ctx, Location location, String label) throws WeatherException {
		return fetchForecast(ctx, location);
	}
	
	public static Object firstNonNull(Object value, Object def) {
		return value != null ? value : def;
	}
	
	/**
	 * Convert addresss to geo position (latitude, longitude) or
	 * geo position to address.
	 */
	private static GeoPoint geocode(GeoPoint point, Context ctx) {
		GeoPoint loc;
		Geocoder geocoder = new Geocoder(ctx);
		try {
			// Works in either direction: a non-empty address is looked up by name, otherwise the
			// coordinates are reverse-geocoded; each lookup asks for at most one match.
			if (!TextUtils.isEmpty(point.address)) {
				List<Address> geo = geocoder.getFromLocationName(point.address, 1);
				if (geo.size() > 0) {
					loc = new GeoPoint(geo.get(0));
				} else {
					loc = null;
				}
			} else if (Double.isNaN(point.latitude) || Double.isNaN(point.longitude)) {
				loc = null;
			} else {
				List<Address> geo = geocoder.getFromLocation(point.latitude, point.longitude, 1);
				if (geo.size() > 0) {
					loc = new GeoPoint(geo.get(0));
					// Preserve exact latitude, longitude
					loc.latitude = point.latitude;
					loc.longitude = point.longitude;
				} else {
					// With no match, the input point is returned unchanged rather than null.
					loc = point;
				}
			}
		} catch (IOException e) {
			// Geocoder I/O failures are logged and give a null result, which fetchForecast treats
			// as no city found.
			Log.e(LOG_TAG, "Problem using geocoder", e);
			loc = null;
		}
		return loc;
	}
	
}

/*
 * Keeps a home-screen clock and weather widget up to date by running one weather refresh per
 * service start and then rescheduling itself. Each start checks the battery preference, starts
 * UpdateLocationService, registers this service for network location updates and launches a worker
 * thread unless one is already running. The worker resolves coordinates and a place name, fetches
 * a forecast, caches it in default shared preferences, redraws every ClockWeatherWidget instance,
 * sets an alarm for the next start and stops the service. loadCachedWeather and saveCachedWeather
 * share one key scheme, and lastLocation is written by the location callback and read by the
 * worker.
 */
package com.caldanix.deskclock.widget;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.widget.RemoteViews;

import com.caldanix.deskclock.AppPrefs;
import com.caldanix.weather.CurrentConditions;
import com.caldanix.weather.ForecastCondition;
import com.caldanix.weather.ForecastService;
import com.caldanix.weather.GeoPoint;
import com.caldanix.weather.WeatherForecast;

import java.io.IOException;
import java.util.List;

/**
 * Acts as its own LocationListener for fixes and as the Runnable the worker thread executes.
 */
@SuppressLint("NewApi")
public class UpdateService extends Service implements LocationListener, Runnable {

	final private static String TAG = "UpdateService";
	/**
	 * Minimum gap of 600,000 ms that run enforces between now and the next scheduled start.
	 */
	final private static long THROTTLE_INTERVAL_MS = 10 * 60 * 1000L;
	final public static String ACTION_UPDATE_ALL = "org.example.sky.UPDATE_ALL";
	/**
	 * Loop bound for both cache methods, so forecast keys get the suffixes 0 and 1, for example
	 * "kfccond0" and "kfccond1".
	 */
	private static final int FORECAST_DAYS = 2;

	/**
	 * One hour (3,600,000 ms) until the next start; a value of zero or less makes run skip
	 * scheduling.
	 */
	private long updateIntervalMillis = 60 * 60 * 1000L;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private LocationManager locationManager;

	/**
	 * Both are static, so the one-worker rule holds across service instances; threadStarted is
	 * only read or written while holding LOCK.
	 */
	private static Object LOCK = new Object();
	private static boolean threadStarted = false;

	/**
	 * These carry the same values as the Service constants of the same names; the START_STICKY
	 * returned by onStartCommand resolves to this field, which is 1.
	 */
	int START_NOT_STICKY = 2;
	int START_STICKY = 1;
	int START_REDELIVER_INTENT = 3;

	@Override
	public void onCreate() {
		super.onCreate();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions are swallowed so that shutdown finishes even if registration never
			// succeeded.
			locationManager.removeUpdates(this);
		} catch (Exception ex) {
		}
	}

	/**
	 * Set by onLocationChanged and read by resolveLocation on the worker thread; it stays null
	 * until a network fix arrives.
	 */
	private Location lastLocation = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When battery monitoring is on and the stored level is below the low threshold, the
		// service stops at once, without registering for locations or starting a worker.
		if (AppPrefs.isBatteryMonitoring(getApplicationContext())) {
			int level = AppPrefs.getBatteryLevel(getApplicationContext());
			int lowLevel = AppPrefs.getLowBatteryLevel(getApplicationContext());
			if (level < lowLevel) {
				stopSelf();
				return START_STICKY_COMPATIBILITY;
			}
		}
		UpdateLocationService.start(this);
		try {
			// Asks for updates at least 300,000 ms (5 × 60000) and 100 m apart; any failure here
			// is ignored, leaving lastLocation null so resolveLocation falls back to other
			// sources.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 5 * 60000, 100, this);
		} catch (Exception ex) {

		}

		// The check and set happen under one lock, so repeated starts while a refresh runs do not
		// spawn a second worker.
		synchronized (LOCK) {
			if (!threadStarted) {
				threadStarted = true;
				new Thread(this).start();
			}
		}

		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Sends the legacy start callback into the same logic, with flags passed as 0.
		onStartCommand(intent, 0, startId);
	}

	/**
	 * Returns the newer of the network and GPS last-known fixes, whichever exists, or null if
	 * neither does or a lookup throws.
	 */
	public static Location getBestLastKnownLocation(LocationManager locationManager) {
		Location retloc = null;
		try {
			retloc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (retloc == null && gps == null) {
				return null;
			} else if (retloc != null && gps != null) {
				// The comparison is strict, so when both fixes have the same time the GPS one
				// wins.
				retloc = retloc.getTime() > gps.getTime() ? retloc : gps;
			} else if (retloc != null) {
				retloc = retloc;
			} else if (gps != null) {
				retloc = gps;
			}
		} catch (Exception e) {
			return null;
		}
		return retloc;
	}

	private WeatherLocation resolveLocation() {
		try {
			// Try resolving location manually, when needed, using the specified
			// provider
			float lat = -1, lon = -1;
			// The forecast fetch gets a location at the resolved lat/lon, however they were found:
			// listener, provider, the fallback below or the saved preferences.
			Location loc = lastLocation;
			// Without a listener fix it tries the best provider's last-known fix, which the false
			// argument allows to be a disabled provider, and then the "sLat"/"sLon" preferences,
			// which default to -1.
			if (loc == null) {
				String provider = locationManager.getBestProvider(new Criteria(),
						false);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(UpdateService.this);
				if (provider != null) {
					loc = locationManager.getLastKnownLocation(provider);
					if (loc != null) {
						lat = (float) loc.getLatitude();
						lon = (float) loc.getLongitude();
					} else {
						lat = prefs.getFloat("sLat", -1);
						lon = prefs.getFloat("sLon", -1);
					}
				} else {
					lat = prefs.getFloat("sLat", -1);
					lon = prefs.getFloat("sLon", -1);
				}
			} else {
				lat = (float) loc.getLatitude();
				lon = (float) loc.getLongitude();
			}
			// -1 acts as the "not found" marker for either coordinate, and it triggers one more
			// attempt that compares the network and GPS fixes.
			if (lat == -1f || lon == -1f) {
				loc = getBestLastKnownLocation(locationManager);
				if (loc != null) {
					lat = (float) loc.getLatitude();
					lon = (float) loc.getLongitude();
				}
			}
			// A location is returned whenever coordinates were found, even if geocoding fails; in
			// that case name stays unset.
			if (lat != -1f && lon != -1f) {
				WeatherLocation location = new WeatherLocation();
				location.location = new Location(LocationManager.PASSIVE_PROVIDER);
				location.location.setLatitude(lat);
				location.location.setLongitude(lon);
				// we got a location, reverse geocode it!
				GeoPoint point = new GeoPoint(lat, lon);
				point = geocodeLocation(point);
				if (point != null) {
					location.name = point.name;

				} else {
					Log.d(TAG, "not able to refresh location");

				}
				return location;
			}
		} catch (Exception e) {
			Log.e(TAG, "Problem getting location", e);
		}
		return null;
	}

	/**
	 * Matches the provider as a whole entry in the comma-separated system setting; for
	 * "network,gps", asking for "gps" matches through the endsWith check, and a missing setting
	 * gives false.
	 */
	public static final boolean isProviderEnabled(ContentResolver resolver,
			String provider) {
		String enabledProviders = Settings.Secure.getString(resolver,
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		if (enabledProviders == null) {
			return false;
		}
		return enabledProviders.equals(provider)
				|| enabledProviders.contains("," + provider + ",")
				|| enabledProviders.startsWith(provider + ",")
				|| enabledProviders.endsWith("," + provider);
	}

	/**
	 * Stores null strings as "" so the keys are always overwritten and later reads see the same
	 * empty default.
	 */
	private static void putStringOrEmpty(SharedPreferences.Editor editor, String key, String value) {
		editor.putString(key, value == null ? "" : value);
	}

	public static final String PREF_DATETIME = "kdatetime";
	public static final String PREF_DATE = "kdate";
	public static final String PREF_LOCATION = "klocation";

	public static final String PREF_CURRENT_CONDITION = "kcccond";
	public static final String PREF_CURRENT_HUMIDITY = "kcchumidity";
	public static final String PREF_CURRENT_ICON_URL = "kcciconurl";
	public static final String PREF_CURRENT_TEMP_C = "kcctempc";
	public static final String PREF_CURRENT_DOW = "kccdow";
	public static final String PREF_CURRENT_WIND_CONDITION = "kccwindcond";

	public static final String PREF_FORECAST_CONDITION = "kfccond";
	public static final String PREF_FORECAST_ICON_URL = "kfciconurl";
	public static final String PREF_FORECAST_TEMP_MAX = "kfctempmax";
	public static final String PREF_FORECAST_TEMP_MIN = "kfctempmin";
	public static final String PREF_FORECAST_DOW = "kfcdow";

	public static final String PREF_LAST_UPDATE_TIME = "klastupdatetime";

	public static WeatherForecast loadCachedWeather(Context context) {
		WeatherForecast forecast = null;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		long lastTime = prefs.getLong(PREF_LAST_UPDATE_TIME, 0);
		// The window is 4 h × 6 × 24 = 24 days in milliseconds; a cache older than that, or never
		// written (time 0), gives null instead of a forecast.
		if (lastTime >= (System.currentTimeMillis() - (4 * 60 * 60) * 1000L * 6 * 24)) {
			forecast = new WeatherForecast();
			forecast.setCity(prefs.getString(PREF_LOCATION, ""));
			forecast.setForecastDate(prefs.getString(PREF_DATE, ""));
			forecast.setCurrentDateTime(prefs.getString(PREF_DATETIME, ""));
			CurrentConditions cc = new CurrentConditions();
			cc.setCondition(prefs.getString(PREF_CURRENT_CONDITION, ""));
			cc.setDayOfWeek(prefs.getString(PREF_CURRENT_DOW, ""));
			cc.setHumidity(prefs.getString(PREF_CURRENT_HUMIDITY, ""));
			cc.setIcon(prefs.getString(PREF_CURRENT_ICON_URL, ""));
			// 777 stands for "no temperature" and is the same value saveCachedWeather writes for
			// null temperatures.
			cc.setTempCelsius(prefs.getInt(PREF_CURRENT_TEMP_C, 777));
			cc.setWindCondition(prefs.getString(PREF_CURRENT_WIND_CONDITION, ""));
			forecast.setCurrentConditions(cc);
			List<ForecastCondition> forecastConditions = forecast
					.getForecastConditions();
			for (int i = 0; i < FORECAST_DAYS; i++) {
				ForecastCondition fc = new ForecastCondition();
				fc.setCondition(prefs.getString(PREF_FORECAST_CONDITION + i, ""));
				fc.setDayOfWeek(prefs.getString(PREF_FORECAST_DOW + i, ""));
				fc.setIcon(prefs.getString(PREF_FORECAST_ICON_URL + i, ""));
				fc.setHigh(prefs.getInt(PREF_FORECAST_TEMP_MAX + i, 777));
				fc.setLow(prefs.getInt(PREF_FORECAST_TEMP_MIN + i, 777));
				forecastConditions.add(fc);
			}

		}
		return forecast;
	}

	/**
	 * A null forecast writes nothing, which leaves the previous cache and its update time in
	 * place.
	 */
	public static void saveCachedWeather(WeatherForecast forecast, Context context) {
		if (forecast != null) {
			SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			putStringOrEmpty(editor, PREF_DATE, forecast.getForecastDate());
			putStringOrEmpty(editor, PREF_DATETIME,
					forecast.getCurrentDateTime());
			putStringOrEmpty(editor, PREF_LOCATION, forecast.getCity());

			CurrentConditions curCond = forecast.getCurrentConditions();

			putStringOrEmpty(editor, PREF_CURRENT_CONDITION,
					curCond.getCondition());
			putStringOrEmpty(editor, PREF_CURRENT_DOW, curCond.getDayOfWeek());
			putStringOrEmpty(editor, PREF_CURRENT_HUMIDITY, curCond.getHumidity());
			putStringOrEmpty(editor, PREF_CURRENT_ICON_URL, curCond.getIcon());
			editor.putInt(PREF_CURRENT_TEMP_C,
					curCond.getTempCelsius() == null ? 777 : curCond
							.getTempCelsius());
			putStringOrEmpty(editor, PREF_CURRENT_WIND_CONDITION,
					curCond.getWindCondition());

			List<ForecastCondition> forecastConditions = forecast
					.getForecastConditions();
			// Days with no entry in the list are written as blanks and 777, so data from an
			// earlier, longer forecast does not remain under the same index.
			for (int i = 0; i < FORECAST_DAYS; i++) {
				ForecastCondition cond = null;
				if (forecastConditions != null && forecastConditions.size() > i) {
					cond = forecastConditions.get(i);
				}
				if (cond != null) {
					putStringOrEmpty(editor, PREF_FORECAST_CONDITION + i,
							cond.getCondition());
					putStringOrEmpty(editor, PREF_FORECAST_DOW + i, cond.getDayOfWeek());
					putStringOrEmpty(editor, PREF_FORECAST_ICON_URL + i,
							cond.getIcon());
					editor.putInt(PREF_FORECAST_TEMP_MAX + i,
							cond.getHigh() == null ? 777 : cond.getHigh());
					editor.putInt(PREF_FORECAST_TEMP_MIN + i, cond.getLow() == null ? 777
							: cond.getLow());
				} else {
					putStringOrEmpty(editor, PREF_FORECAST_CONDITION + i, null);
					putStringOrEmpty(editor, PREF_FORECAST_DOW + i, null);
					putStringOrEmpty(editor, PREF_FORECAST_ICON_URL + i, null);
					editor.putInt(PREF_FORECAST_TEMP_MAX + i, 777);
					editor.putInt(PREF_FORECAST_TEMP_MIN + i, 777);
				}
			}
			// The timestamp is written with the data and checked by loadCachedWeather; commit
			// writes synchronously on the calling thread.
			editor.putLong(PREF_LAST_UPDATE_TIME, System.currentTimeMillis());
			editor.commit();
		}
	}

	/**
	 * With a name it does a forward lookup of one match, otherwise a reverse lookup from valid
	 * coordinates; it returns null on an IOException, on no name-lookup match, or when neither
	 * input is usable.
	 */
	private com.caldanix.weather.GeoPoint geocodeLocation(
			com.caldanix.weather.GeoPoint point) {
		Geocoder geocoder = new Geocoder(this);
		try {
			if (!TextUtils.isEmpty(point.name)) {
				List<Address> addresses = geocoder.getFromLocationName(point.name, 1);
				if (addresses.size() > 0) {
					point = new com.caldanix.weather.GeoPoint(
							addresses.get(0));
				} else {
					point = null;
				}
			} else if (!Double.isNaN(point.latitude)
					&& !Double.isNaN(point.longitude)) {
				// Asks for up to three addresses but uses only the first; if there are none, the
				// input point is returned unchanged.
				List<Address> addresses = geocoder.getFromLocation(point.latitude,
						point.longitude, 3);
				if (addresses.size() > 0) {
					com.caldanix.weather.GeoPoint p = new com.caldanix.weather.GeoPoint(
							addresses.get(0));
					// Keeps the coordinates that were queried rather than those of the matched
					// address.
					p.latitude = point.latitude;
					p.longitude = point.longitude;
					point = p;
				}
			} else {
				point = null;
			}
		} catch (IOException ex) {
			point = null;
			Log.e(TAG, "Problem using geocoder", ex);
		}
		return point;
	}

	@Override
	public void onLocationChanged(Location location) {
		this.lastLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Handle actual weather update.
	 */
	@Override
	public void run() {
		Log.d(TAG, "Processing thread started");
		final AppWidgetManager manager = AppWidgetManager.getInstance(this);
		// The steps run in order: resolve the location, fetch and cache the forecast, redraw the
		// widgets, schedule the next run, release the worker flag and stop.
		WeatherLocation location = resolveLocation();

		try {
			// If resolveLocation returned null, this line throws inside the try, so the error is
			// logged and the widgets are still redrawn and the next run is still scheduled.
			WeatherForecast forecast = ForecastService.fetchForecastWithLabel(
					this, location.location, AppPrefs.getWeatherLanguage(this));
			saveCachedWeather(forecast, this);

		} catch (Exception e) {
			Log.e(TAG, "Problem parsing forecast", e);
		}
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this,
				ClockWeatherWidget.class));
		if (appWidgetIds != null) {
			for (int appWidgetId : appWidgetIds) {
				// A fresh RemoteViews is built for each widget id, and ids whose build returns
				// null are left as they are.
				RemoteViews views = ClockWeatherWidget.buildUpdate(this);
				if (views != null) {
					manager.updateAppWidget(appWidgetId, views);
				}
			}
		}
		if (updateIntervalMillis > 0) {
			final Time time = new Time();
			time.set(System.currentTimeMillis() +

			updateIntervalMillis);

			long scheduleTimeMillis = time.toMillis(false);
			long nowMillis = System.currentTimeMillis();

			// With the default one-hour interval the gap is 60 minutes, so no throttling happens;
			// an interval under 10 minutes would be raised to now + 600,000 ms.
			if (scheduleTimeMillis - nowMillis < THROTTLE_INTERVAL_MS) {
				Log.d(TAG,
						"Calculated next update too early, throttling for a few minutes");
				scheduleTimeMillis = nowMillis + THROTTLE_INTERVAL_MS;
			}

			Log.d(TAG, "Requesting next update at " + scheduleTimeMillis + ", in "
					+ (scheduleTimeMillis - nowMillis) / (60 * 1000L) + " min");

			Intent updateIntent = new Intent();
			updateIntent.setClass(this, UpdateService.class);

			// Request code 0 and an intent that is the same each time mean the same PendingIntent
			// comes back, so each set call replaces the earlier alarm instead of adding one.
			PendingIntent pendingIntent = PendingIntent.getService(this, 0,
					updateIntent, 0);

			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

			// RTC alarms do not wake a sleeping device, so a start that is due waits until the
			// device is awake.
			alarmManager.set(AlarmManager.RTC, scheduleTimeMillis,
					pendingIntent);
		}

		// allow the next start to run another update thread
		synchronized (LOCK) {
			threadStarted = false;
		}

		// Stops the service after the flag is cleared; the alarm above starts it again for the
		// next refresh.
		stopSelf();

	}

}

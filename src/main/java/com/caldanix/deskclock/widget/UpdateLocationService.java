package com.caldanix.deskclock.widget;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Saves the device's last known location as the preferences "sLat" and "sLon", which
 * UpdateService falls back on when no provider has a fix at the time of an update.
 */
public class UpdateLocationService extends Service {

	public static void start(Context context) {
		context.startService(new Intent(context, UpdateLocationService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Without any fix the saved values are left as they are.
		Location location = UpdateService.getBestLastKnownLocation(locationManager);
		if (location != null) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
			// Preferences store no doubles. A float keeps about seven significant digits, about a
			// metre or two at these values.
			editor.putFloat("sLat", (float) location.getLatitude());
			editor.putFloat("sLon", (float) location.getLongitude());
			editor.commit();
		}
		// stopSelf with this startId leaves the service running if a newer start has arrived.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}

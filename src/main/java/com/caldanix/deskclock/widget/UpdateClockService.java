/*
 * A started service that finds all placed ClockWeatherWidget instances, gives them one view set
 * from buildUpdate, and then stops.
 */
package com.caldanix.deskclock.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

/**
 * Redraws every clock weather widget from the cached weather, without fetching.
 */
public class UpdateClockService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; the service is only started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(this, ClockWeatherWidget.class));
		// With no widgets placed, buildUpdate is skipped entirely.
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			manager.updateAppWidget(appWidgetIds, ClockWeatherWidget.buildUpdate(this));
		}
		// stopSelf(startId) stops the service only if no later start request is pending.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}

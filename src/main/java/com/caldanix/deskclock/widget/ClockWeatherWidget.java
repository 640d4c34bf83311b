/*
 * Builds the widget's RemoteViews from whatever weather UpdateService has cached; it does no
 * fetching of its own. onUpdate only starts UpdateService, and buildUpdate is the static builder
 * that services call to produce views for every placed widget. Tap targets are attached before the
 * cache is read, so both taps work even when no weather is cached. Temperatures come in Celsius
 * and are converted unless the "metric" preference is set.
 */
package com.caldanix.deskclock.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.caldanix.deskclock.DeskClock;
import com.caldanix.deskclock.R;
import com.caldanix.weather.CurrentConditions;
import com.caldanix.weather.ForecastCondition;
import com.caldanix.weather.TemperatureConverter;
import com.caldanix.weather.WeatherForecast;
import com.caldanix.weather.WeatherIcons;

/**
 * Home-screen clock with the cached weather. An update starts UpdateService, which fetches the
 * weather and redraws the widgets; taps on the clock or the weather open DeskClock in that mode.
 */
public class ClockWeatherWidget extends AppWidgetProvider {

	/**
	 * The given widget ids are not used, and nothing is drawn in this call; drawing is left to the
	 * started service.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, UpdateService.class));
	}

	public static RemoteViews buildUpdate(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
		// Each tap target has its own action and request code, so the two PendingIntents stay
		// separate and DeskClock receives the mode as the intent action.
		views.setOnClickPendingIntent(R.id.widget_clock, openDeskClock(context, "DISPLAY_CLOCK", 0));
		views.setOnClickPendingIntent(R.id.widget_weather, openDeskClock(context, "DISPLAY_WEATHER", 1));

		WeatherForecast forecast = UpdateService.loadCachedWeather(context);
		// With no cache, a null icon name falls back to the "unknown" icon, with day true so no
		// night variant is tried. The texts are blanked so the layout shows only the failure
		// message.
		if (forecast == null) {
			views.setImageViewResource(R.id.widget_icon, WeatherIcons.getIconResId(context.getResources(),
					context.getPackageName(), null, true));
			views.setTextViewText(R.id.widget_location, context.getString(R.string.weather_fetch_failure));
			views.setTextViewText(R.id.widget_temp, "");
			views.setTextViewText(R.id.widget_condition, "");
			views.setTextViewText(R.id.widget_highlow, "");
			return views;
		}
		// This defaults to false, so temperatures show in Fahrenheit until "metric" is set.
		boolean metric = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("metric", false);
		CurrentConditions conditions = forecast.getCurrentConditions();
		views.setImageViewResource(R.id.widget_icon, WeatherIcons.getIconResId(context.getResources(),
				context.getPackageName(), conditions.getIcon(), WeatherIcons.isDaytime(context)));
		views.setTextViewText(R.id.widget_location, forecast.getCity());
		views.setTextViewText(R.id.widget_temp, formatTemp(conditions.getTempCelsius(), metric));
		views.setTextViewText(R.id.widget_condition, conditions.getCondition());
		// The first cached forecast day is today.
		ForecastCondition today = forecast.getForecastConditions().get(0);
		// This expects at least one cached forecast day, because get(0) on an empty list throws.
		// In metric mode a high of 25 and a missing low show as "25°/—".
		views.setTextViewText(R.id.widget_highlow,
				formatTemp(today.getHigh(), metric) + "/" + formatTemp(today.getLow(), metric));
		return views;
	}

	/**
	 * 777 is the cache's mark for a missing value and shows as a dash.
	 */
	private static String formatTemp(Integer celsius, boolean metric) {
		// Null is tested first because comparing a null Integer with 777 would unbox it and throw.
		if (celsius == null || celsius == 777) {
			return "—";
		}
		// With metric set, 21 shows as "21°"; otherwise the converter's result is shown.
		return String.format("%d°", metric ? celsius : TemperatureConverter.celsiusToFahrenheit(celsius));
	}

	private static PendingIntent openDeskClock(Context context, String action, int requestCode) {
		Intent intent = new Intent(context, DeskClock.class);
		intent.setAction(action);
		// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
		// contents, and FLAG_IMMUTABLE stops the launcher from altering the intent.
		return PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}

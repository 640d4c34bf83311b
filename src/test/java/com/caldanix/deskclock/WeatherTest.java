/*
 * Robolectric tests of the weather parts, fetched from StubServer at the YQL address. They cover
 * DeskClock's weather line and Refresh, the weather panel with its details list, and the home
 * widget through UpdateService, UpdateClockService and UpdateLocationService. They also cover icon
 * names, sunrise and the SAX handler. Shown values are checked against StubServer's own answer,
 * fetched with rss and read with attr. Fetches run on background threads, so await polls the main
 * looper until the screen changes.
 */
package com.caldanix.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanix.deskclock.widget.ClockWeatherWidget;
import com.caldanix.deskclock.widget.UpdateClockService;
import com.caldanix.deskclock.widget.UpdateLocationService;
import com.caldanix.deskclock.widget.UpdateService;
import com.caldanix.weather.CurrentConditions;
import com.caldanix.weather.ForecastService;
import com.caldanix.weather.TemperatureConverter;
import com.caldanix.weather.WeatherException;
import com.caldanix.weather.WeatherForecast;
import com.caldanix.weather.WeatherIcons;
import com.caldanix.weather.WeatherSaxHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	/**
	 * Set anew in setUp for each test.
	 */
	private Application app;

	@Before
	public void setUp() {
		// Started before each test so every fetch of the YQL address gets an answer.
		StubServer.ensureStarted();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Gives the location service a GPS fix at the given place, timed now, with no accuracy set.
	 */
	private void simulateLocation(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/** Runs the main looper until the condition holds; the fetches run on background threads. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 300 times with 50 ms sleeps, about 15 s of real time. Each round idles the
		// main looper so results posted from background threads reach the views.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The stand-in's own answer for a place, read past the app. */
	private static String rss(double lat, double lon) throws Exception {
		// A YQL statement for the "lat,lon" text, URL-encoded into the query string.
		String q = "select * from weather where text=\"" + lat + "," + lon + "\"";
		try (InputStream in = new URL("http://query.yahooapis.com/v1/public/yql?q="
				+ URLEncoder.encode(q, "UTF-8")).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Attribute of the first element with that tag. */
	private static String attr(String xml, String tag, String name) {
		// The first pattern finds the first opening tag of that name; the second takes the quoted
		// value of the attribute. For example, temp on a tag containing temp="21" gives "21". A
		// missing tag or attribute fails the test.
		Matcher el = Pattern.compile("<" + tag + "\\s[^>]*>").matcher(xml);
		assertTrue(el.find());
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(el.group());
		assertTrue(m.find());
		return m.group(1);
	}

	private static int degrees(String shown) {
		// Keeps only digits and minus signs, so "21°C" gives 21 and "-3°" gives -3.
		return Integer.parseInt(shown.replaceAll("[^-0-9]", ""));
	}

	private DeskClock startDeskClock(String action) {
		// DeskClock queries on resume only when its last query is older than five minutes of uptime.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
		Intent intent = new Intent(app, DeskClock.class);
		if (action != null) {
			intent.setAction(action);
		}
		return Robolectric.buildActivity(DeskClock.class, intent).setup().get();
	}

	@Test
	public void deskClockShowsStandInWeatherInCelsiusAndRefreshQueriesAgain() throws Exception {
		// Metric on, so the shown temperature is compared in Celsius with the RSS value, within
		// one degree. High and low must match exactly, with a degree sign.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("metric", true).commit();
		simulateLocation(52.52, 13.405);
		DeskClock dc = startDeskClock(null);
		await(() -> "Berlin".equals(text(dc.getWindow().getDecorView(), R.id.weather_location)));

		String xml = rss(52.52, 13.405);
		View root = dc.getWindow().getDecorView();
		int temp = Integer.parseInt(attr(xml, "yweather:condition", "temp"));
		assertTrue(Math.abs(degrees(text(root, R.id.weather_temperature)) - temp) <= 1);
		assertEquals(attr(xml, "yweather:condition", "text"), text(root, R.id.cond));
		String high = attr(xml, "yweather:forecast", "high"), low = attr(xml, "yweather:forecast", "low");
		assertEquals(high + "°", text(root, R.id.weather_high_temperature));
		assertEquals(low + "°", text(root, R.id.weather_low_temperature));
		assertEquals("High: " + high + "° Low: " + low + "°", text(root, R.id.high_low));

		// The strip's Refresh item queries again at once, here for a new place.
		simulateLocation(35.69, 139.692);
		// Looks through the strip's children for the item whose text is "Refresh". The test fails
		// if none was clicked.
		ViewGroup strip = (ViewGroup) dc.clockStrip.getContentView().findViewById(R.id.quickcontact);
		boolean clicked = false;
		for (int i = 0; i < strip.getChildCount(); i++) {
			View item = strip.getChildAt(i);
			if (item instanceof TextView && "Refresh".contentEquals(((TextView) item).getText())) {
				clicked = item.performClick();
			}
		}
		assertTrue(clicked);
		await(() -> "Tokyo".equals(text(dc.getWindow().getDecorView(), R.id.weather_location)));
	}

	@Test
	public void failedQueryReplacesCachedWeatherWithFailureText() throws Exception {
		WeatherForecast cached = new WeatherForecast();
		cached.setCity("Cached Town");
		CurrentConditions cc = new CurrentConditions();
		cc.setCondition("Sunny");
		cc.setIcon("clear");
		cached.setCurrentConditions(cc);
		// Saved before DeskClock opens, so the first thing it shows is this cache.
		UpdateService.saveCachedWeather(cached, app);
		// No place is nearest to these coordinates, so the stand-in answers 400 with plain text.
		simulateLocation(Double.NaN, Double.NaN);
		// Within five minutes of uptime DeskClock shows the cache without querying.
		DeskClock dc = Robolectric.buildActivity(DeskClock.class).setup().get();
		View root = dc.getWindow().getDecorView();
		assertEquals("Cached Town", text(root, R.id.weather_location));

		// A delay of 0 forces a query at once. Its failure replaces the cached city with the
		// failure text and empties the temperature.
		dc.scheduleWeatherQuery(0);
		String failure = app.getString(R.string.weather_fetch_failure);
		await(() -> failure.equals(text(dc.getWindow().getDecorView(), R.id.weather_location)));
		assertEquals("", text(root, R.id.weather_temperature));

		Location nowhere = new Location(LocationManager.GPS_PROVIDER);
		nowhere.setLatitude(Double.NaN);
		nowhere.setLongitude(Double.NaN);
		try {
			// Called directly, the fetch for the same NaN place must throw WeatherException.
			ForecastService.fetchForecast(app, nowhere);
			fail("no WeatherException");
		} catch (WeatherException expected) {
		}
	}

	@Test
	public void weatherModeDayPanelOpensDetailsWithOneRowPerDay() throws Exception {
		simulateLocation(40.713, -74.006);
		// The DISPLAY_WEATHER action opens DeskClock with its weather panel, whose place shows in
		// R.id.loc.
		DeskClock dc = startDeskClock("DISPLAY_WEATHER");
		View weather = dc.findViewById(R.id.weatherview);
		await(() -> "New York".equals(text(weather, R.id.loc)));
		assertEquals(View.VISIBLE, weather.getVisibility());

		String xml = rss(40.713, -74.006);
		View day1 = weather.findViewById(R.id.day1);
		// The first day panel shows the day of the first forecast element.
		assertEquals(attr(xml, "yweather:forecast", "day"), text(day1, R.id.date));
		day1.performClick();

		Intent details = shadowOf(dc).getNextStartedActivity();
		// Other screens may have started first, so the queue is read until DetailsActivity turns
		// up.
		while (details != null && !DetailsActivity.class.getName().equals(details.getComponent().getClassName())) {
			details = shadowOf(dc).getNextStartedActivity();
		}
		assertNotNull(details);
		DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
		assertEquals("New York", text(activity.getWindow().getDecorView(), R.id.details_location));
		ListView list = (ListView) activity.findViewById(R.id.details_list);
		// One list row per yweather:forecast element in the answer.
		assertEquals(Pattern.compile("<yweather:forecast ").matcher(xml).results().count(), list.getAdapter().getCount());

		View row = list.getAdapter().getView(0, null, list);
		int high = Integer.parseInt(attr(xml, "yweather:forecast", "high"));
		int low = Integer.parseInt(attr(xml, "yweather:forecast", "low"));
		assertEquals(attr(xml, "yweather:forecast", "text"), text(row, R.id.conditions));
		// No metric setting here, so the row shows the RSS Celsius values converted to Fahrenheit.
		assertEquals(TemperatureConverter.celsiusToFahrenheit(high) + "°F", text(row, R.id.high));
		// The low column, not the high one again.
		assertEquals(TemperatureConverter.celsiusToFahrenheit(low) + "°F", text(row, R.id.low));
	}

	/** APPWIDGET_UPDATE: the provider starts UpdateService, which fetches and fills the widget. */
	private View updateWidget() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creates a widget of ClockWeatherWidget and sends the update to that provider class with
		// its id.
		int id = widgets.createWidget(ClockWeatherWidget.class, R.layout.widget);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setClass(app, ClockWeatherWidget.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }));
		shadowOf(Looper.getMainLooper()).idle();
		// Started services are only recorded, so the test builds and runs UpdateService itself.
		Intent update = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		UpdateService service = Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1).get();
		AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		// The run ends by scheduling the next one.
		await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		return widgets.getViewFor(id);
	}

	@Test
	public void widgetUpdateFetchesAndFillsTheWidgetInFahrenheit() throws Exception {
		simulateLocation(-33.869, 151.209);
		View widget = updateWidget();
		String xml = rss(-33.869, 151.209);
		assertEquals("Sydney", text(widget, R.id.widget_location));
		assertEquals(attr(xml, "yweather:condition", "text"), text(widget, R.id.widget_condition));
		// The widget shows Fahrenheit; a difference of up to two degrees is allowed.
		int temp = TemperatureConverter.celsiusToFahrenheit(Integer.parseInt(attr(xml, "yweather:condition", "temp")));
		assertTrue(Math.abs(degrees(text(widget, R.id.widget_temp)) - temp) <= 2);
		widget.findViewById(R.id.widget_weather).performClick();
		// A tap on the widget's weather area starts the DISPLAY_WEATHER screen.
		assertEquals("DISPLAY_WEATHER", shadowOf(app).getNextStartedActivity().getAction());

		// DeskClock's UpdateClockService redraws the widget from the cache alone.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(UpdateService.PREF_LOCATION, "Cached").commit();
		Robolectric.buildService(UpdateClockService.class).create().startCommand(0, 1);
		assertEquals("Cached", text(widget, R.id.widget_location));

		// UpdateService also had UpdateLocationService save the device's location.
		Intent locate = shadowOf(app).getNextStartedService();
		while (locate != null && !UpdateLocationService.class.getName().equals(locate.getComponent().getClassName())) {
			locate = shadowOf(app).getNextStartedService();
		}
		assertNotNull(locate);
		Robolectric.buildService(UpdateLocationService.class, locate).create().startCommand(0, 1);
		// The saved latitude is a float, so it is compared within 0.001.
		assertEquals(-33.869f, PreferenceManager.getDefaultSharedPreferences(app).getFloat("sLat", -1), 0.001f);
	}

	@Test
	public void widgetUpdateFetchesOnlyAboveTheLowBatteryLevelTheClockScreenHeard() throws Exception {
		// Battery monitoring is on and DeskClock stays open to hear the battery broadcasts. At
		// level 15 UpdateService stops itself.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("battery_monitoring", true).commit();
		simulateLocation(-33.869, 151.209);
		ActivityController<DeskClock> clock = Robolectric.buildActivity(DeskClock.class).setup();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15));
		shadowOf(Looper.getMainLooper()).idle();
		UpdateService held = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(held).isStoppedBySelf());

		// At level 90 the clock screen is paused and any queued services are drained, so the next
		// started service read by updateWidget is the new UpdateService.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 90));
		shadowOf(Looper.getMainLooper()).idle();
		clock.pause();
		while (shadowOf(app).getNextStartedService() != null) {
		}
		assertEquals("Sydney", text(updateWidget(), R.id.widget_location));
	}

	@Test
	public void widgetUpdateUsesSavedLocationWhenNoProviderHasAFix() throws Exception {
		// With no provider fix simulated, the saved float latitude and longitude decide the place.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putFloat("sLat", 55.756f).putFloat("sLon", 37.617f).commit();
		View widget = updateWidget();
		assertEquals("Moscow", text(widget, R.id.widget_location));
	}

	@Test
	public void iconNamesFromCodesConditionTextAndFileNames() {
		android.content.res.Resources res = app.getResources();
		String pkg = app.getPackageName();
		// Icons are found from file names, condition text and short codes. The boolean picks day
		// or night variants, and a text with no match gives weather_unknown.
		assertEquals(R.drawable.weather_cloudy, WeatherIcons.getIconResId(res, pkg, "cloudy.png", true));
		assertEquals(R.drawable.weather_partlycloudy, WeatherIcons.getIconResId(res, pkg, "Partly Cloudy", true));
		assertEquals(R.drawable.weather_partlycloudy_night, WeatherIcons.getIconResId(res, pkg, "partlycloudy", false));
		assertEquals(R.drawable.weather_snow, WeatherIcons.getIconResId(res, pkg, "Light Snow Showers", true));
		assertEquals(R.drawable.weather_rain, WeatherIcons.getIconResId(res, pkg, "rain", false));
		assertEquals(R.drawable.weather_unknown, WeatherIcons.getIconResId(res, pkg, "Sunny", true));
		assertEquals(R.drawable.weather_bg_clear_night, WeatherIcons.getBackgroundResId(res, pkg, "clear", false));
	}

	@Test
	public void sunriseKeepsHalfHourTimeZoneOffset() throws Exception {
		// Delhi, UTC+5:30, at the March equinox: sunrise about 6:25 local time, not 5:25.
		Class<?> type = Class.forName("com.caldanix.weather.SunTimeCalculator");
		Constructor<?> ctor = type.getDeclaredConstructor(Location.class, String.class);
		ctor.setAccessible(true);
		Location delhi = new Location(LocationManager.GPS_PROVIDER);
		delhi.setLatitude(28.61);
		delhi.setLongitude(77.21);
		Object calculator = ctor.newInstance(delhi, "Asia/Kolkata");
		Method sunrise = type.getMethod("computeSunrise", double.class, Calendar.class);
		sunrise.setAccessible(true);
		Calendar day = new GregorianCalendar(TimeZone.getTimeZone("Asia/Kolkata"));
		day.set(2024, Calendar.MARCH, 20, 12, 0);
		// computeSunrise returns local hours. The expected 6.42 h is about 6:25, and 0.1 h allows
		// six minutes either way.
		double hours = (Double) sunrise.invoke(calculator, 90.8333, day);
		assertEquals(6.42, hours, 0.1);
	}

	@Test
	public void reusedSaxHandlerReadsEachDocumentsUnitsAndCelsiusGivesFahrenheit() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		WeatherSaxHandler handler = new WeatherSaxHandler();
		// Two documents go through one handler: the first in SI with a low of 10, the second in US
		// units with a low of 50. Reading 10 afterwards means 50 °F became 10 °C under the second
		// document's own units.
		String doc = "<weather><unit_system data=\"%s\"/><forecast_conditions><low data=\"%d\"/></forecast_conditions></weather>";
		factory.newSAXParser().parse(new ByteArrayInputStream(String.format(doc, "SI", 10).getBytes()), handler);
		factory.newSAXParser().parse(new ByteArrayInputStream(String.format(doc, "US", 50).getBytes()), handler);
		assertEquals(10, (int) handler.getForecast().getForecastConditions().get(0).getLow());

		CurrentConditions celsiusOnly = new CurrentConditions();
		celsiusOnly.setTempCelsius(20);
		// 20 °C × 9 / 5 + 32 = 68 °F.
		assertEquals(68, (int) celsiusOnly.getTempFahrenheit());
	}
}

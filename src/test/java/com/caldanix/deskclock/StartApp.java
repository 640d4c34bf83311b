package com.caldanix.deskclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.StubServer;

/**
 * The start command: does the host's part (the device, its launcher, the outside servers) and
 * opens a screen of the app, then saves a picture of it under target/screens/ and prints the texts
 * on it. Not a test (not named like one, asserts nothing); run it with
 * {@code mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false} and these properties:
 * <ul>
 * <li>{@code screen}: the launcher activity (default), an activity of the manifest by name
 * (AlarmClock, Timer, Preferences, SettingsTabActivity, ThemeManager, ...), an intent action
 * (DISPLAY_WEATHER), {@code alarm} (an alarm set a minute ahead rings) or {@code widget} (the
 * launcher's APPWIDGET_UPDATE to the home-screen widget);</li>
 * <li>{@code tap}: a view (by id name) or a preference (by key) the user taps on the screen;</li>
 * <li>{@code flip}: with {@code screen=alarm}, the device is turned face down while it rings;</li>
 * <li>{@code battery}: the device's battery level (default 80, charging);</li>
 * <li>{@code location}: "lat,lon" or a city of stubs/data/places.txt (default its first place);</li>
 * <li>{@code prefs}: saved settings, "key=value,..." (true/false as booleans; key:i=N for ints);</li>
 * <li>{@code qualifiers}: Robolectric device qualifiers, e.g. "land" or "w800dp-h480dp-land";</li>
 * <li>{@code settle}: seconds of device time to let pass after the start (default 10).</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private Application app;

	@Test
	public void start() throws Exception {
		// Set before the application is fetched and any screen is built, so every layout is
		// inflated for these qualifiers.
		String qualifiers = System.getProperty("qualifiers");
		if (qualifiers != null && !qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		app = RuntimeEnvironment.getApplication();
		// A device that has been up for a while (Robolectric's uptime starts near 0).
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		// Started before any screen opens, so it is already up while settle lets background work
		// run.
		StubServer.ensureStarted();
		// The device plays any sound it is given.
		ShadowMediaPlayer.setMediaInfoProvider(
				(DataSource ds) -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// The device's ringer is on.
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		giveLocation(System.getProperty("location", ""));
		// The device's battery state, which it keeps as a sticky broadcast.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", Integer.getInteger("battery", 80)).putExtra("scale", 100)
				.putExtra("status", 2).putExtra("plugged", 1).putExtra("health", 2).putExtra("voltage", 4100)
				.putExtra("temperature", 253).putExtra("technology", "Li-ion"));
		// Robolectric's sensor manager starts with no sensors; without this, getDefaultSensor in
		// ringAlarm returns null when the device is flipped.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Themes and settings are in place before the first screen opens, so its first package
		// query and preference read see them.
		installThemes();
		savePrefs(System.getProperty("prefs", ""));

		String screen = System.getProperty("screen", "");
		System.out.println("== start: " + (screen.isEmpty() ? "launcher" : screen));
		if ("widget".equals(screen)) {
			showWidget();
		} else if ("alarm".equals(screen)) {
			ringAlarm();
		} else {
			Intent intent = screen.isEmpty()
					? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
					: intentFor(screen);
			Activity activity = open(intent);
			String tap = System.getProperty("tap", "");
			if (!tap.isEmpty()) {
				tap(activity, tap);
			}
			show(activity, screen.isEmpty() ? "launcher" : screen);
		}
	}

	// ---- the device ----

	/** Location on, with a fix from the network and the GPS providers. */
	private void giveLocation(String where) throws IOException {
		double lat, lon;
		String[] latLon = where.split(",");
		// Only two fields whose first is numeric count as coordinates, so "Paris, France" still
		// goes to the city lookup as a whole.
		if (latLon.length == 2 && latLon[0].trim().matches("-?[0-9.]+")) {
			lat = Double.parseDouble(latLon[0].trim());
			lon = Double.parseDouble(latLon[1].trim());
		} else {
			// An empty or unknown city falls back to the first place of the file.
			String[] place = place(where.trim());
			lat = Double.parseDouble(place[1]);
			lon = Double.parseDouble(place[2]);
		}
		System.out.println("location: " + lat + "," + lon);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Both providers get the same fix, so the app finds it whichever one it asks.
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }) {
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lon);
			location.setAccuracy(50);
			// Stamped with the current time so the fix is never older than the start.
			location.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(location);
		}
	}

	/** The line of stubs/data/places.txt for a city, or its first place. */
	private static String[] place(String city) throws IOException {
		String[] first = null;
		for (String line : dataLines("places.txt")) {
			// Fields are tab-separated: the city name, then latitude and longitude as read by
			// giveLocation.
			String[] f = line.split("\t");
			if (first == null) {
				first = f;
			}
			if (f[0].equalsIgnoreCase(city)) {
				return f;
			}
		}
		// Null when the file has no data lines.
		return first;
	}

	private static List<String> dataLines(String name) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(new File(projectDir(), "stubs/data/" + name).toPath(),
				StandardCharsets.UTF_8)) {
			// Blank lines and lines starting with '#' are skipped; a '#' after leading spaces is
			// kept.
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				lines.add(line);
			}
		}
		return lines;
	}

	/**
	 * Two theme apps installed: the first of the online list (stubs/data/theme.txt), and the second,
	 * which also answers the VIDEO_THEME action.
	 */
	private void installThemes() throws IOException {
		List<String> list = dataLines("theme.txt");
		// A list with fewer than two lines installs only that many.
		for (int i = 0; i < 2 && i < list.size(); i++) {
			// Field 0 is the label and field 1 is the package name.
			String[] f = list.get(i).split("\t");
			ApplicationInfo appInfo = new ApplicationInfo();
			appInfo.packageName = f[1];
			appInfo.nonLocalizedLabel = f[0];
			PackageInfo pkg = new PackageInfo();
			pkg.packageName = f[1];
			pkg.applicationInfo = appInfo;
			shadowOf(app.getPackageManager()).installPackage(pkg);
			// Only the second package gets an activity for the VIDEO_THEME action, named after its
			// package plus ".Theme".
			if (i == 1) {
				ResolveInfo info = new ResolveInfo();
				info.activityInfo = new ActivityInfo();
				info.activityInfo.packageName = f[1];
				info.activityInfo.name = f[1] + ".Theme";
				info.activityInfo.applicationInfo = appInfo;
				info.nonLocalizedLabel = f[0];
				shadowOf(app.getPackageManager()).addResolveInfoForIntent(
						new Intent("com.caldanix.deskclock.VIDEO_THEME"), info);
			}
			System.out.println("installed theme package: " + f[1]);
		}
	}

	private void savePrefs(String prefs) {
		if (prefs.isEmpty()) {
			return;
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (String pair : prefs.split(",")) {
			// The limit of 2 lets a value hold '=', but no value can hold ',' because pairs are
			// split on commas. A pair without '=' stores an empty string.
			String[] kv = pair.split("=", 2);
			String key = kv[0].trim();
			String value = kv.length > 1 ? kv[1].trim() : "";
			// For example, "a=1,b:i=3,c=true" stores the string "1", the int 3 under "b" and the
			// boolean true. Only lowercase true/false become booleans.
			if (key.endsWith(":i")) {
				editor.putInt(key.substring(0, key.length() - 2), Integer.parseInt(value));
			} else if ("true".equals(value) || "false".equals(value)) {
				editor.putBoolean(key, Boolean.parseBoolean(value));
			} else {
				editor.putString(key, value);
			}
		}
		// commit writes synchronously, so the settings are stored before any screen reads them.
		editor.commit();
	}

	// ---- the launcher / the system ----

	/** An activity of the manifest by (simple) class name, else an intent action. */
	private Intent intentFor(String screen) throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_ACTIVITIES);
		for (ActivityInfo activity : info.activities) {
			// Matches the full name or the part after a dot, so "Timer" finds ".Timer" but not
			// ".CountdownTimer"; the first match in manifest order wins.
			if (activity.name.equals(screen) || activity.name.endsWith("." + screen)) {
				return new Intent().setClassName(app, activity.name);
			}
		}
		// Limited to the app's own package, so another app's activity for the same action is never
		// chosen.
		Intent intent = new Intent(screen).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
		if (found.isEmpty()) {
			throw new IllegalArgumentException("no activity or intent action named " + screen);
		}
		// Made explicit because open loads the activity class from the component.
		return intent.setClassName(app, found.get(0).activityInfo.name);
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent) throws Exception {
		System.out.println("opening " + intent);
		// The intent must name a component.
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume and makes it visible.
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Lets device time pass while background work (threads, the stand-in server) goes on. */
	private void settle() {
		long seconds = Long.getLong("settle", 10);
		// Each round adds 500 ms of device time and 150 ms of real time for real threads. For
		// example, settle=10 gives 20 rounds: 10 s of device time and about 3 s of wall time.
		// settle=0 runs no round.
		for (int i = 0; i < seconds * 2; i++) {
			try {
				Thread.sleep(150);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			// Runs every round because idling can start services whose work then posts more to the
			// looper.
			runStartedServices();
		}
	}

	/** The system runs the services the app starts. */
	private void runStartedServices() {
		Intent intent;
		// Drains the queue, including services started by a service run in this same loop.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("service started: " + intent.getComponent().getShortClassName());
			try {
				Class<?> cls = Class.forName(intent.getComponent().getClassName());
				runService(cls, intent);
			} catch (Exception | LinkageError e) {
				System.out.println("  service failed: " + e);
				e.printStackTrace(System.out);
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void runService(Class cls, Intent intent) {
		// flags 0 and startId 1; the service is never destroyed.
		Robolectric.buildService(cls, intent).create().startCommand(0, 1);
	}

	/** The user taps a view or a preference; the device's speech engine says what the app asks. */
	private void tap(Activity activity, String name) {
		System.out.println("tap: " + name);
		// getIdentifier gives 0 when no id of that name exists.
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		if (id != 0 && activity.findViewById(id) != null) {
			activity.findViewById(id).performClick();
		} else {
			// Otherwise the screen has to be a PreferenceActivity holding a preference with that
			// key.
			PreferenceActivity prefs = (PreferenceActivity) activity;
			prefs.findPreference(name).performClick(prefs.getPreferenceScreen());
		}
		settle();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		if (tts != null) {
			// Reports the engine ready by hand; only the last engine created is told, and nothing
			// is printed if the app created none.
			shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			System.out.println("spoken: " + shadowOf(tts).getLastSpokenText());
		}
	}

	/** A one-shot alarm set a minute ahead rings when the device's AlarmManager fires it. */
	private void ringAlarm() throws Exception {
		Calendar at = Calendar.getInstance();
		// Only hour and minute are kept, so the alarm is set for the next minute.
		at.add(Calendar.MINUTE, 1);
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		alarm.hour = at.get(Calendar.HOUR_OF_DAY);
		alarm.minutes = at.get(Calendar.MINUTE);
		alarm.label = "Wake up";
		// One property, "confirm", sets both confirmations.
		alarm.confirmDismiss = Boolean.getBoolean("confirm");
		alarm.confirmSnooze = Boolean.getBoolean("confirm");
		AlarmUtils.setAlarm(app, alarm);
		System.out.println(String.format("alarm %d set for %d:%02d", alarm.id, alarm.hour, alarm.minutes));

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		if (next == null) {
			throw new IllegalStateException("the app scheduled no alarm");
		}
		// Clamped at 0 so a trigger time already passed does not move the clock backwards.
		ShadowLooper.idleMainLooper(Math.max(0, next.triggerAtTime - System.currentTimeMillis()),
				TimeUnit.MILLISECONDS);
		alarms.fireAlarm(next);
		// Delivers the fired broadcast before the services it starts are run and the screen it
		// opens is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		runStartedServices();
		Intent started = shadowOf(app).getNextStartedActivity();
		if (started == null) {
			throw new IllegalStateException("the ringing alarm opened no screen");
		}
		Activity alert = open(started);
		if (Boolean.getBoolean("flip")) {
			System.out.println("the device is turned face down");
			SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setTimestamp(System.nanoTime()).setValues(new float[] { 0f, 0f, -9.8f }).build());
			ShadowLooper.idleMainLooper();
			runStartedServices();
			System.out.println(alert.isFinishing() ? "the alarm screen closed" : "the alarm screen stays");
		}
		show(alert, "alarm");
	}

	/** The launcher holds one widget of the app and asks it to update. */
	private void showWidget() throws Exception {
		// The user opened the clock once and went home: the clock screen heard the battery state.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Ends stopped, as after pressing home, with its start having run once.
		Robolectric.buildActivity(DeskClock.class, launch).setup().pause().stop();
		settle();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		ComponentName provider = new ComponentName(app, "com.caldanix.deskclock.widget.ClockWeatherWidget");
		// The only widget bound, so any id works.
		int widgetId = 1;
		shadowOf(manager).bindAppWidgetId(widgetId, provider);
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId });
		app.sendBroadcast(update);
		View view = null;
		// The widget's update runs on a thread of its own: wait for it a while.
		for (int i = 0; i < 6 && view == null; i++) {
			settle();
			view = shadowOf(manager).getViewFor(widgetId);
		}
		if (view == null) {
			System.out.println("the widget was never drawn");
			return;
		}
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// Full display width and a height of 180 dp; at density 2 that is 360 px.
		saveAndPrint(view, dm.widthPixels, (int) (180 * dm.density), "widget");
	}

	// ---- the picture and the texts ----

	private void show(Activity activity, String name) throws IOException {
		System.out.println("screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		View decor = activity.getWindow().getDecorView();
		saveAndPrint(decor, decor.getWidth(), decor.getHeight(), name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may belong to an earlier screen or be dismissed; only a showing one is
		// pictured.
		if (dialog != null && dialog.isShowing()) {
			View dialogDecor = dialog.getWindow().getDecorView();
			System.out.println("dialog on top:");
			saveAndPrint(dialogDecor, dialogDecor.getWidth(), dialogDecor.getHeight(), name + "-dialog");
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		Intent next;
		// Drains the queue; these intents were requested but never built into screens.
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			System.out.println("activity started (not opened): " + next);
		}
	}

	private void saveAndPrint(View view, int width, int height, String name) throws IOException {
		// A window that was never laid out has size 0, so the whole display is used instead.
		if (width <= 0 || height <= 0) {
			DisplayMetrics dm = app.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		// Measured again only when the size differs, as with the widget view, which has no window.
		if (view.getWidth() != width || view.getHeight() != height) {
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, width, height);
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// What shows through a transparent window: the screen's black.
		canvas.drawColor(Color.BLACK);
		view.draw(canvas);
		File dir = new File(projectDir(), "target/screens");
		dir.mkdirs();
		// For example, "a/b c" becomes "a_b_c.png"; the same name overwrites the earlier picture.
		File png = new File(dir, name.replaceAll("[^A-Za-z0-9_.-]", "_") + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + png.getPath() + " (" + width + "x" + height + ")");
		System.out.println("texts:");
		printTexts(view);
	}

	private void printTexts(View view) {
		// Invisible and gone views are skipped together with everything under them.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("  " + idName(view) + text.toString().replace("\n", " | "));
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private String idName(View view) {
		if (view.getId() == View.NO_ID) {
			return "";
		}
		try {
			return "[" + view.getResources().getResourceEntryName(view.getId()) + "] ";
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static File projectDir() {
		// Maven sets basedir; otherwise the working directory is used.
		return new File(System.getProperty("basedir", System.getProperty("user.dir")));
	}
}

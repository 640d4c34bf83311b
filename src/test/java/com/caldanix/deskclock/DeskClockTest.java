/*
 * Drives the main clock activity under Robolectric and checks what the user sees: the three
 * display modes and the saved displayType, the bar's pop-up strips, night mode and the
 * screensaver, the colour dialog, status texts, start-up dialogs, the update notice, the hourly
 * chime and custom fonts. Each test seeds the default shared preferences, launches through
 * launch(), then clicks views or sends broadcasts and advances the paused main looper with idle()
 * so posted work and timeouts run. Started activities and services are read back from the shadow
 * application's queues, and each read consumes one entry. Tests that move the default time zone
 * rely on restoreZone() to put it back.
 */
package com.caldanix.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import afzkl.development.mColorPicker.views.ColorPickerView;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanix.deskclock.chime.ChimeService;
import com.caldanix.deskclock.style.Style;
import com.caldanix.deskclock.ui.QuickContactPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeskClockTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * JUnit makes a new instance for each test, so this captures the zone before any localMinute()
	 * call in that test changes it.
	 */
	private final TimeZone savedZone = TimeZone.getDefault();

	@Before
	public void quietStart() {
		// No start-up dialog unless a test asks for one: no video question, changelog already read.
		prefs.edit().putBoolean("check_default_video", false).putString("changelogReadVersion", "1").commit();
	}

	@After
	public void restoreZone() {
		// The default zone is global to the JVM, so a zone left over from one test would shift the
		// clock in the tests that follow.
		TimeZone.setDefault(savedZone);
	}

	private DeskClock launch() {
		// setup() runs create, start, post-create, resume and visible, so the start-up dialogs and
		// the resume timeouts are already scheduled when this returns.
		DeskClock dc = Robolectric.buildActivity(DeskClock.class).setup().get();
		// Lets the flip clock bind its views (50 ms after it is attached).
		idle(Duration.ofMillis(100));
		return dc;
	}

	private static void idle(Duration d) {
		// Advances the paused main looper's clock by d and runs each task that falls due on the
		// way, which lets tests reach the five-minute screensaver timeout without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	private static int visibility(DeskClock dc, int id) {
		return dc.findViewById(id).getVisibility();
	}

	private static View item(QuickContactPopup strip, String label) {
		// Items are found by their label inside the strip's quickcontact container, so a renamed
		// label fails the test instead of clicking some other item.
		ViewGroup items = (ViewGroup) strip.getContentView().findViewById(R.id.quickcontact);
		for (int i = 0; i < items.getChildCount(); i++) {
			View child = items.getChildAt(i);
			if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) return child;
		}
		// fail() throws, so the return below is never reached; it only gives the method a value on
		// every path.
		fail("no strip item " + label);
		return null;
	}

	private String nextActivity() {
		// Pops the oldest recorded activity start, so each call sees the next one; null means
		// nothing further was started.
		Intent intent = shadowApp.getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Sets the default time zone so that the local time now is hh:minute:05. */
	private static void localMinute(int minute) {
		long now = System.currentTimeMillis();
		// The offset puts local time at minute*60000+5000 ms into its hour. Example: with
		// now%3600000 = 1,800,000 (half past) and minute 0, the offset is 5,000 - 1,800,000 =
		// -1,795,000 ms, and local time lands at hh:00:05. The hour itself still depends on now,
		// which is why the tests read Calendar's hour afterwards.
		TimeZone.setDefault(new SimpleTimeZone((int) (minute * 60000L + 5000L - now % 3600000L), "Test"));
	}

	@Test
	public void tapsSwitchTheThreeDisplayModesAndKeepTheMode() {
		DeskClock dc = launch();
		// With no saved displayType, launch shows the desk clock mode.
		assertEquals(View.VISIBLE, visibility(dc, R.id.desk_clock));
		// The default clock_view is a flip clock: it shows in place of the DigitalClock.
		assertEquals(View.VISIBLE, visibility(dc, R.id.theflipclock));
		assertEquals(View.INVISIBLE, visibility(dc, R.id.time_date));

		// time, dtime and weather_temperature each switch to one mode and store it as displayType:
		// 2 for digital, 1 for the desk clock and 0 for weather.
		dc.findViewById(R.id.time).performClick();
		assertEquals(View.VISIBLE, visibility(dc, R.id.digital_clock));
		assertEquals(View.GONE, visibility(dc, R.id.desk_clock));
		assertEquals(2, prefs.getInt("displayType", -1));

		dc.findViewById(R.id.dtime).performClick();
		assertEquals(View.VISIBLE, visibility(dc, R.id.desk_clock));
		assertEquals(1, prefs.getInt("displayType", -1));

		dc.findViewById(R.id.weather_temperature).performClick();
		assertEquals(View.VISIBLE, visibility(dc, R.id.weatherview));
		assertEquals(View.GONE, visibility(dc, R.id.desk_clock));
		assertEquals(0, prefs.getInt("displayType", -1));

		// The weather panel's own alarm_button goes back to the clock.
		dc.findViewById(R.id.weatherview).findViewById(R.id.alarm_button).performClick();
		assertEquals(1, prefs.getInt("displayType", -1));
	}

	@Test
	public void savedModeAndDigitalClockViewApplyAtStart() {
		// displayType 0 starts in weather mode, and clock_view "digital" shows time_date and hides
		// the flip clock, the reverse of the default.
		prefs.edit().putInt("displayType", 0).putString("clock_view", "digital").commit();
		DeskClock dc = launch();
		assertEquals(View.VISIBLE, visibility(dc, R.id.weatherview));
		assertEquals(View.GONE, visibility(dc, R.id.digital_clock));
		assertEquals(View.VISIBLE, visibility(dc, R.id.time_date));
		assertEquals(View.INVISIBLE, visibility(dc, R.id.theflipclock));
	}

	@Test
	public void barButtonsOpenTheFourStripsAndItemsActAndClose() {
		DeskClock dc = launch();
		// Each bar button opens its own strip: gallery_button opens clockStrip, music_button opens
		// timerStrip, setting_button opens themeStrip and home_button opens musicStrip.
		dc.findViewById(R.id.gallery_button).performClick();
		assertTrue(dc.clockStrip.isShowing());
		// The first item's label reads "Digital" (was "Dightal").
		item(dc.clockStrip, "Digital").performClick();
		assertFalse(dc.clockStrip.isShowing());
		assertEquals(View.VISIBLE, visibility(dc, R.id.digital_clock));

		dc.findViewById(R.id.gallery_button).performClick();
		// After an item has closed clockStrip, reopening it shows the same items again.
		item(dc.clockStrip, "Refresh").performClick();
		assertEquals("Refreshing weather...", ShadowToast.getTextOfLatestToast());

		dc.findViewById(R.id.music_button).performClick();
		assertTrue(dc.timerStrip.isShowing());
		item(dc.timerStrip, "Battery").performClick();
		// Battery starts BatteryInfo and closes its strip, as Digital and Home do with theirs.
		assertEquals(BatteryInfo.class.getName(), nextActivity());
		assertFalse(dc.timerStrip.isShowing());

		dc.findViewById(R.id.setting_button).performClick();
		item(dc.themeStrip, "FAQs").performClick();
		assertEquals(FAQ.class.getName(), nextActivity());

		dc.findViewById(R.id.home_button).performClick();
		assertTrue(dc.musicStrip.isShowing());
		item(dc.musicStrip, "Home").performClick();
		// Home starts an intent in the home category rather than a class of this app, so the
		// category is checked instead of a class name.
		assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(dc.musicStrip.isShowing());
	}

	@Test
	public void nightModeDimsAndScreensaverComesMovesAndLeaves() {
		// The screensaver runs only with this preference on; noSaverWhenThePreferenceIsOff covers
		// the off case.
		prefs.edit().putBoolean("screensaver", true).commit();
		DeskClock dc = launch();
		dc.findViewById(R.id.nightmode_button).performClick();
		assertTrue(dc.darkMode);
		// Night mode sets the window's dimAmount to 0.7 and the brightness view returns it to 0.4;
		// both are float compares within 0.001.
		assertEquals(0.7f, dc.getWindow().getAttributes().dimAmount, 0.001f);
		dc.findViewById(R.id.brightness).performClick();
		assertFalse(dc.darkMode);
		assertEquals(0.4f, dc.getWindow().getAttributes().dimAmount, 0.001f);

		// Five idle minutes start the screensaver.
		idle(Duration.ofMinutes(5).plusSeconds(1));
		// The saver replaces the clock's content, so weatherview is no longer found in the view
		// hierarchy.
		View saver = dc.findViewById(R.id.saver_view);
		assertNotNull(saver);
		assertNull(dc.findViewById(R.id.weatherview));
		// Every minute the saver is placed anew.
		ViewGroup.LayoutParams before = saver.getLayoutParams();
		// 62 seconds covers one full minute of the saver with some slack; a new LayoutParams
		// object shows the saver was moved.
		idle(Duration.ofSeconds(62));
		assertNotSame(before, saver.getLayoutParams());

		// Any touch leaves it.
		dc.onUserInteraction();
		// Leaving removes saver_view and brings back desk_clock, the mode that was shown before.
		assertNull(dc.findViewById(R.id.saver_view));
		assertNotNull(dc.findViewById(R.id.desk_clock));

		// A long press on the night button starts it at once.
		dc.findViewById(R.id.nightmode_button).performLongClick();
		assertNotNull(dc.findViewById(R.id.saver_view));
	}

	@Test
	public void colourDialogTintsTheDigitsAndSavesTheColour() {
		DeskClock dc = launch();
		// pref opens the colour dialog, and the picker's colour is set directly rather than by
		// touch.
		dc.findViewById(R.id.pref).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((ColorPickerView) dialog.findViewById(R.id.color_picker_view)).setColor(0xFF00FF00);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs any work the positive button posted before the saved colour and the tints are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0xFF00FF00, prefs.getInt("color", 0));
		// The expected tint keeps the saved colour's RGB but has alpha 0xEE, drawn with SRC_ATOP;
		// the ImageViews h and dotm must both carry it.
		PorterDuffColorFilter tint = new PorterDuffColorFilter(0xEE00FF00, PorterDuff.Mode.SRC_ATOP);
		assertEquals(tint, ((ImageView) dc.findViewById(R.id.h)).getColorFilter());
		assertEquals(tint, ((ImageView) dc.findViewById(R.id.dotm)).getColorFilter());
	}

	@Test
	public void showsDateNextAlarmChargingLevelAndMenuItems() {
		// The NEXT_ALARM_FORMATTED text is shown in nextAlarm as it is.
		Settings.System.putString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Tue 7:30");
		DeskClock dc = launch();
		TextView next = (TextView) dc.findViewById(R.id.nextAlarm);
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals("Tue 7:30", next.getText().toString());
		// The expected date is today formatted with the app's full_wday_month_day_no_year pattern.
		String today = android.text.format.DateFormat.format(app.getString(R.string.full_wday_month_day_no_year), new Date()).toString();
		assertEquals(today, ((TextView) dc.findViewById(R.id.date)).getText().toString());

		// Status 2 is BatteryManager.BATTERY_STATUS_CHARGING, so the battery view shows level 55
		// through battery_charging_level.
		dc.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2).putExtra("level", 55));
		shadowOf(Looper.getMainLooper()).idle();
		TextView battery = (TextView) dc.findViewById(R.id.battery);
		assertEquals(View.VISIBLE, battery.getVisibility());
		assertEquals(app.getString(R.string.battery_charging_level, 55), battery.getText().toString());

		// Each menu item is checked through the next started activity; feedback opens a dialog
		// instead.
		shadowOf(dc).clickMenuItem(R.id.menu_item_alarms);
		assertEquals(AlarmClock.class.getName(), nextActivity());
		shadowOf(dc).clickMenuItem(R.id.menu_item_add_alarm);
		assertEquals(SetAlarm.class.getName(), nextActivity());
		shadowOf(dc).clickMenuItem(R.id.menu_item_pref);
		assertEquals(SettingsTabActivity.class.getName(), nextActivity());
		shadowOf(dc).clickMenuItem(R.id.menu_item_feedback);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void startUpAsksForTheVideoElseShowsTheChangelogOnce() {
		// Removing both keys restores the first-run state, in which the video question comes first
		// and is recognised by its noask checkbox.
		prefs.edit().remove("check_default_video").remove("changelogReadVersion").commit();
		launch();
		Dialog videoDialog = ShadowDialog.getLatestDialog();
		assertNotNull(videoDialog.findViewById(R.id.noask));

		prefs.edit().putBoolean("check_default_video", false).commit();
		// reset() clears the latest dialog, so getLatestDialog() below sees only dialogs from the
		// new launch.
		ShadowDialog.reset();
		launch();
		Dialog changelog = ShadowDialog.getLatestDialog();
		assertNotNull(changelog);
		assertNull(changelog.findViewById(R.id.noask));
		// Showing the changelog stores "1" as read, so the third launch shows no dialog at all.
		assertEquals("1", prefs.getString("changelogReadVersion", null));

		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateCheckPostsTheServersNoticeWhenItsVersionIsNewer() throws Exception {
		// The test waits with real sleeps instead of looper idling, polling up to 100 times at 100
		// ms, about ten seconds; if nothing has arrived by then, get(0) fails the test.
		StubServer.ensureStarted();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		launch();
		for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) Thread.sleep(100);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("A new version of the desk clock"));
	}

	@Test
	public void timeTickAtTheTopOfAnEnabledHourStartsTheChime() {
		DeskClock dc = launch();
		// Drains the services started during launch so that the check below sees only what the
		// tick starts.
		while (shadowApp.getNextStartedService() != null) { }
		localMinute(0);
		// Calendar.getInstance() uses the new default zone, so the key names the hour that the
		// tick will see.
		prefs.edit().putBoolean("chime_hour_" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY), true).commit();
		// With local time at hh:00:05 and that hour's chime_hour_ flag set, the tick must start
		// ChimeService.
		dc.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowApp.getNextStartedService();
		assertEquals(ChimeService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void noChimeOffTheHourOrForADisabledHour() {
		DeskClock dc = launch();
		while (shadowApp.getNextStartedService() != null) { }
		// At hh:30:05 the tick falls off the hour, so no service may start.
		localMinute(30);
		dc.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowApp.getNextStartedService());

		localMinute(0);
		// The tick is on the hour but that hour's flag is false, so there is still no chime.
		prefs.edit().putBoolean("chime_hour_" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY), false).commit();
		dc.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void unplugHidesTheBatteryAndLetsTheScreenSleep() {
		DeskClock dc = launch();
		// Charging (status 2) sets FLAG_KEEP_SCREEN_ON; status 3, BATTERY_STATUS_DISCHARGING, must
		// hide the battery text and clear the flag.
		dc.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 2).putExtra("level", 80));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((dc.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		dc.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("status", 3).putExtra("level", 80));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, visibility(dc, R.id.battery));
		assertEquals(0, dc.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void aTimeoutQueuedBeforeAResumeDoesNotStartTheSaver() {
		prefs.edit().putBoolean("screensaver", true).commit();
		// Built without launch(), so no idling has run yet; the first resume's five-minute timeout
		// falls due at 5:00 on the looper clock.
		ActivityController<DeskClock> controller = Robolectric.buildActivity(DeskClock.class).setup();
		DeskClock dc = controller.get();
		idle(Duration.ofMinutes(3));
		// Pausing and resuming at 3:00 schedules a second timeout, due at 8:00.
		controller.pause().resume();
		// The first resume's timeout falls due now, but its token is stale.
		idle(Duration.ofMinutes(2).plusSeconds(1));
		assertNull(dc.findViewById(R.id.saver_view));
		// The clock now reaches 8:01, the second resume's timeout has fired, and the saver shows.
		idle(Duration.ofMinutes(3));
		assertNotNull(dc.findViewById(R.id.saver_view));
	}

	@Test
	public void leavingTheSaverRestoresTheDigitalMode() {
		prefs.edit().putBoolean("screensaver", true).commit();
		DeskClock dc = launch();
		// time switches to digital mode (displayType 2), and a long press on brightness then
		// starts the saver at once.
		dc.findViewById(R.id.time).performClick();
		dc.findViewById(R.id.brightness).performLongClick();
		assertNotNull(dc.findViewById(R.id.saver_view));
		dc.onUserInteraction();
		// Leaving the saver restores the mode saved before it, not the desk clock.
		assertEquals(View.VISIBLE, visibility(dc, R.id.digital_clock));
		assertEquals(2, prefs.getInt("displayType", -1));
	}

	@Test
	public void noSaverWhenThePreferenceIsOff() {
		DeskClock dc = launch();
		// While screensaver is unset, neither the long press nor six idle minutes start the saver.
		dc.findViewById(R.id.nightmode_button).performLongClick();
		idle(Duration.ofMinutes(6));
		assertNull(dc.findViewById(R.id.saver_view));
	}

	@Test
	public void customFontsApplyToTheTimeAndWeatherTexts() {
		// txtdefault false switches the texts to the custom typefaces held by the Style singleton.
		prefs.edit().putBoolean("txtdefault", false).commit();
		DeskClock dc = launch();
		TextView time = (TextView) dc.findViewById(R.id.timeDisplay);
		assertSame(Style.getInstance().timeTypeface, time.getTypeface());
		// Sizes are compared in pixels: 106 sp and 46 sp are converted with the app's display
		// metrics and checked within half a pixel.
		float sp106 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 106, app.getResources().getDisplayMetrics());
		assertEquals(sp106, time.getTextSize(), 0.5f);
		float sp46 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 46, app.getResources().getDisplayMetrics());
		assertEquals(sp46, ((TextView) dc.findViewById(R.id.weather_temperature)).getTextSize(), 0.5f);
	}

	@Test
	public void rainDropsSpreadOverAViewTallerThanAThousandPixels() {
		// Rain is built directly with a null attribute set and laid out 100 by 2000 pixels, taller
		// than a thousand.
		Rain rain = new Rain(app, null);
		rain.layout(0, 0, 100, 2000);
		rain.start();
		final java.util.Set<String> spots = new java.util.HashSet<>();
		// The canvas subclass records the position of each drawBitmap(Bitmap, float, float, Paint)
		// call instead of drawing; only that overload is captured.
		rain.draw(new Canvas(Bitmap.createBitmap(100, 2000, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				spots.add(left + "," + top);
			}
		});
		// More than one distinct left,top pair means the drops are not all drawn in one spot.
		assertTrue(spots.size() > 1);
	}
}

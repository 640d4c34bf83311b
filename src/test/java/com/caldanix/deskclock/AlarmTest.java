/*
 * Robolectric tests that drive the alarm flow end to end. They store alarms through AlarmUtils,
 * use the AlarmClock list and the SetAlarm editor, fire scheduled alarms through the shadow
 * AlarmManager into AlarmKlaxon, and exercise the AlarmAlert screen's snooze, flip and puzzle
 * dismissal. setUp fixes the app clock so every computed trigger time is known, and it registers
 * media so the shadow player can play sounds. Each test checks its result against storage, the
 * started intents and the shadow alarm manager.
 */
package com.caldanix.deskclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.caldanix.deskclock.mathpuzzle.ProblemDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;

/**
 * Robolectric resets the application, preferences and shadows between tests, so each test starts
 * from the state setUp builds.
 */
@RunWith(RobolectricTestRunner.class)
// Instrumented, so the app's System.currentTimeMillis() follows SystemClock.setCurrentTimeMillis.
@Config(instrumentedPackages = "com.caldanix.deskclock")
public class AlarmTest {

	private Application app;
	/**
	 * Trigger times are read from this shadow's scheduled alarms, not from a device.
	 */
	private ShadowAlarmManager alarmManager;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The app's clock: Wednesday 15 May 2024, 10:20:30.
		Calendar start = Calendar.getInstance();
		start.set(2024, Calendar.MAY, 15, 10, 20, 30);
		start.set(Calendar.MILLISECOND, 0);
		// Every later "now" in these tests derives from this instant, including the times that
		// calculateAlarm expects.
		SystemClock.setCurrentTimeMillis(start.getTimeInMillis());
		alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Any sound source plays for a second.
		// The default alarm sound and the bundled fallback play for a second.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The shadow player can only play a source whose info is registered. MediaInfo(1000, 0)
		// means a 1000 ms length and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(
				"android.resource://com.caldanix.deskclock/" + R.raw.fallbackring)), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Callers pass id -1 and later look the alarm up by alarm.id, so the tests rely on setAlarm
	 * writing the new id back into the object.
	 */
	private Alarm store(int id, int hour, int minutes, int seconds, int days, String label, boolean enabled) {
		Alarm alarm = new Alarm();
		alarm.id = id;
		alarm.hour = hour;
		alarm.minutes = minutes;
		alarm.seconds = seconds;
		alarm.daysOfWeek = new RepeatDays(days);
		alarm.label = label;
		alarm.enabled = enabled;
		AlarmUtils.setAlarm(app, alarm);
		return alarm;
	}

	/** An alarm `minutesAhead` from now, with its time of day to the second. */
	private Alarm storeAhead(int minutesAhead, int days, String label) {
		Calendar c = Calendar.getInstance();
		// At 10:20:30, minutesAhead 1 gives 10:21:30, stored as 10, 21, 30. Keeping the seconds
		// makes the trigger exactly 60000 ms ahead.
		c.setTimeInMillis(ShadowSystem.currentTimeMillis() + minutesAhead * 60000L);
		return store(-1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), days, label, true);
	}

	private ListView listOf(AlarmClock clock) {
		ListView list = clock.findViewById(R.id.alarms_list);
		// A ListView creates child rows only after measure and layout; without them, getChildAt
		// returns null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	private int indicatorRes(View row) {
		// This gives the resource id the row's on/off bar drawable was created from, so tests can
		// compare it with the on and off indicator drawables.
		return shadowOf(((ImageView) row.findViewById(R.id.bar_onoff)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsAlarmsButNotTheTimerAndTheIndicatorTogglesTheStoredAlarm() {
		store(0, 1, 0, 0, 0, "timer", true);
		// Mask 127 sets all seven day bits, which the row shows as "Every day". The alarm is
		// stored disabled, so the indicator starts off.
		Alarm alarm = store(-1, 7, 30, 0, 127, "Work", false);
		AlarmClock clock = Robolectric.buildActivity(AlarmClock.class).setup().get();
		ListView list = listOf(clock);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("Work", ((TextView) row.findViewById(R.id.label)).getText().toString());
		assertEquals("Every day", ((TextView) row.findViewById(R.id.daysOfWeek)).getText().toString());
		assertEquals(R.drawable.ic_indicator_off, indicatorRes(row));

		// One click must change both the row image and the stored alarm.
		row.findViewById(R.id.indicator).performClick();
		assertEquals(R.drawable.ic_indicator_on, indicatorRes(row));
		assertTrue(AlarmUtils.getAlarm(app, alarm.id).enabled);
		ShadowLooper.idleMainLooper();
		// After idling, the list is fetched and laid out again so the check reads a current row.
		assertTrue(((android.widget.CheckBox) listOf(clock).getChildAt(0).findViewById(R.id.clock_onoff)).isChecked());
	}

	@Test
	public void addQuickAlarmDeleteAndOpenOtherScreens() {
		AlarmClock clock = Robolectric.buildActivity(AlarmClock.class).setup().get();
		// A plain click opens the editor without ALARM_ID, meaning a new alarm.
		clock.findViewById(R.id.add_alarm).performClick();
		Intent next = shadowOf(clock).getNextStartedActivity();
		assertEquals(SetAlarm.class.getName(), next.getComponent().getClassName());
		assertFalse(next.hasExtra(SetAlarm.ALARM_ID));

		clock.findViewById(R.id.add_alarm).performLongClick();
		android.app.AlertDialog quick = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The time is taken before the click, so the trigger must lie within one second of before
		// plus 90 minutes.
		long before = ShadowSystem.currentTimeMillis();
		shadowOf(quick).clickOnItem(60); // the first preset: 90 minutes
		ListView list = listOf(clock);
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		Alarm alarm = AlarmUtils.getAlarm(app, (int) list.getAdapter().getItemId(0));
		assertTrue(alarm.enabled);
		long at = alarmManager.peekNextScheduledAlarm().triggerAtTime;
		assertEquals(before + 90 * 60000L, at, 1000);

		// Clicking the row opens the editor with that alarm's id.
		list.performItemClick(list.getChildAt(0), 0, alarm.id);
		assertEquals(alarm.id, shadowOf(clock).getNextStartedActivity().getIntExtra(SetAlarm.ALARM_ID, -1));
		// A long click asks before deleting; the positive button confirms, after which the alarm,
		// its row and its schedule are all gone.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, alarm.id);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(AlarmUtils.getAlarm(app, alarm.id));
		assertEquals(0, list.getAdapter().getCount());
		assertNull(alarmManager.peekNextScheduledAlarm());

		// The timer and desk clock buttons each open their own screen.
		clock.findViewById(R.id.timer_button).performClick();
		assertEquals(Timer.class.getName(), shadowOf(clock).getNextStartedActivity().getComponent().getClassName());
		clock.findViewById(R.id.desk_clock_button).performClick();
		assertEquals(DeskClock.class.getName(), shadowOf(clock).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void setAlarmEditsTimeAndFlagsAndSaves() {
		Alarm alarm = store(-1, 6, 0, 0, 0, "Old", true);
		SetAlarm set = Robolectric.buildActivity(SetAlarm.class,
				new Intent(app, SetAlarm.class).putExtra(SetAlarm.ALARM_ID, alarm.id)).setup().get();
		// This simulates tapping the "time" preference, which opens a TimePickerDialog.
		set.onPreferenceTreeClick(set.getPreferenceScreen(), set.findPreference("time"));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// OK delivers 8:45 to SetAlarm, and idling runs any work it posted.
		picker.updateTime(8, 45);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		((android.preference.CheckBoxPreference) set.findPreference("confirm_snooze")).setChecked(true);
		// Saving keeps fields the test did not touch, so the label stays "Old".
		set.findViewById(R.id.alarm_save).performClick();

		Alarm saved = AlarmUtils.getAlarm(app, alarm.id);
		assertEquals(8, saved.hour);
		assertEquals(45, saved.minutes);
		assertTrue(saved.confirmSnooze);
		assertEquals("Old", saved.label);
		assertTrue(set.isFinishing());

		// Delete asks first.
		SetAlarm again = Robolectric.buildActivity(SetAlarm.class,
				new Intent(app, SetAlarm.class).putExtra(SetAlarm.ALARM_ID, alarm.id)).setup().get();
		again.findViewById(R.id.alarm_delete).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(AlarmUtils.getAlarm(app, alarm.id));
		assertTrue(again.isFinishing());
	}

	/** Fires the scheduled alarm; returns the klaxon the receiver started, running. */
	private AlarmKlaxon fire(long at) {
		ShadowAlarmManager.ScheduledAlarm scheduled = alarmManager.peekNextScheduledAlarm();
		assertEquals(at, scheduled.triggerAtTime);
		SystemClock.setCurrentTimeMillis(at);
		alarmManager.fireAlarm(scheduled);
		ShadowLooper.idleMainLooper();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AlarmKlaxon.class.getName(), service.getComponent().getClassName());
		return Robolectric.buildService(AlarmKlaxon.class, service).create().startCommand(0, 1).get();
	}

	@Test
	public void oneShotAlarmFiresPlaysShowsAlertAndTurnsOff() {
		// This is a one-shot alarm (mask 0) at 10:21:30.
		Alarm alarm = storeAhead(1, 0, "Tea");
		// calculateAlarm reproduces the trigger the app scheduled, here now plus 60000 ms.
		long at = AlarmUtils.calculateAlarm(alarm.hour, alarm.minutes, alarm.seconds, alarm.daysOfWeek).getTimeInMillis();
		AlarmKlaxon klaxon = fire(at);
		// The player reaches STARTED only because setUp registered info for the default alarm
		// sound.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(klaxon.mediaPlayer).getState());
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals("Tea", ((Alarm) alert.getParcelableExtra("intent.extra.alarm")).label);
		// After firing, a one-shot alarm is disabled and nothing stays scheduled.
		assertFalse(AlarmUtils.getAlarm(app, alarm.id).enabled);
		assertNull(alarmManager.peekNextScheduledAlarm());
	}

	@Test
	public void repeatingAlarmIsScheduledAgainAfterFiring() {
		Alarm alarm = storeAhead(1, 127, "Daily");
		long at = AlarmUtils.calculateAlarm(alarm.hour, alarm.minutes, alarm.seconds, alarm.daysOfWeek).getTimeInMillis();
		fire(at);
		assertTrue(AlarmUtils.getAlarm(app, alarm.id).enabled);
		// With mask 127, firing at 10:21:30 schedules the same time the next day, 86400000 ms
		// later.
		assertEquals(at + 24 * 3600 * 1000L, alarmManager.peekNextScheduledAlarm().triggerAtTime);
	}

	/**
	 * The alert is opened directly with the alarm as its extra, so alert tests need no scheduled
	 * alarm.
	 */
	private AlarmAlert alertFor(Alarm alarm) {
		return Robolectric.buildActivity(AlarmAlert.class,
				new Intent(app, AlarmAlert.class).putExtra("intent.extra.alarm", alarm)).setup().get();
	}

	@Test
	public void snoozeRingsAgainAfterTheAlarmsSnoozeDuration() {
		Alarm alarm = store(-1, 3, 0, 0, 0, "Nap", false);
		// Only the in-memory copy carries the 7-minute snooze, because the stored alarm is not
		// updated. The schedule must therefore come from the extra.
		alarm.snoozeDuration = 7;
		AlarmAlert alert = alertFor(alarm);
		long now = ShadowSystem.currentTimeMillis();
		// Snoozing finishes the alert, stops the klaxon and schedules now plus 420000 ms. That
		// schedule is the only one, since the stored alarm is disabled.
		alert.findViewById(R.id.snooze).performClick();
		assertTrue(alert.isFinishing());
		assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		ShadowAlarmManager.ScheduledAlarm next = alarmManager.peekNextScheduledAlarm();
		assertEquals(now + 7 * 60000L, next.triggerAtTime);
		// The snooze rings through the receiver and is then used up.
		fire(next.triggerAtTime);
		assertNull(alarmManager.peekNextScheduledAlarm());
	}

	@Test
	public void faceDownSnoozesOnlyWithFlipToSnoozeOn() {
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		SensorEvent faceDown = SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] { 0.3f, -0.2f, -9.7f }).build();
		Alarm alarm = store(-1, 3, 0, 0, 0, "Flip", false);

		// With "filp_snooze" false, the same event must leave the alert open.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("filp_snooze", false).commit();
		AlarmAlert off = alertFor(alarm);
		shadowOf(sensors).sendSensorEventToListeners(faceDown);
		assertFalse(off.isFinishing());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("filp_snooze", true).commit();
		AlarmAlert on = alertFor(alarm);
		shadowOf(sensors).sendSensorEventToListeners(faceDown);
		assertTrue(on.isFinishing());
		// The snooze uses the alarm's own snoozeDuration, counted from the unchanged clock.
		assertEquals(ShadowSystem.currentTimeMillis() + alarm.snoozeDuration * 60000L,
				alarmManager.peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void dismissWithConfirmAsksAPuzzleUntilTheRightAnswer() {
		Alarm alarm = store(-1, 3, 0, 0, 0, "Puzzle", false);
		// As with snoozeDuration, confirmDismiss is set only on the copy passed to the alert.
		alarm.confirmDismiss = true;
		AlarmAlert alert = alertFor(alarm);
		// With confirmDismiss set, dismiss opens a ProblemDialog instead of finishing.
		alert.findViewById(R.id.dismiss).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProblemDialog);
		String first = ((TextView) dialog.findViewById(R.id.problem)).getText().toString();
		Button right = null, wrong = null;
		// The right answer is the button whose listener is a DismissDialogListener; the last other
		// button is kept as a wrong one.
		for (int id : new int[] { R.id.answer1, R.id.answer2, R.id.answer3 }) {
			Button b = dialog.findViewById(id);
			if (shadowOf(b).getOnClickListener() instanceof DismissDialogListener) right = b; else wrong = b;
		}
		assertNotNull(right);
		assertNotEquals(right.getText(), wrong.getText());
		// A wrong answer leaves the alert open with a dialog still showing.
		wrong.performClick();
		assertFalse(alert.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The buttons are searched again in the latest dialog, because a wrong answer may have
		// replaced the dialog or its listeners.
		for (int id : new int[] { R.id.answer1, R.id.answer2, R.id.answer3 }) {
			Button b = ShadowDialog.getLatestDialog().findViewById(id);
			if (shadowOf(b).getOnClickListener() instanceof DismissDialogListener) right = b;
		}
		right.performClick();
		assertTrue(alert.isFinishing());
		assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void nextAlarmIsWrittenForTheClockScreen() {
		// At 10:20:30, 9:05 has passed, so this one-shot alarm is due tomorrow at 9:05, for
		// example "Thu 09:05" in 24-hour format.
		Alarm alarm = store(-1, 9, 5, 0, 0, "", true);
		long at = AlarmUtils.calculateAlarm(9, 5, 0, alarm.daysOfWeek).getTimeInMillis();
		String expected = DateFormat.format(AppPrefs.is24HourFormat(app) ? "E kk:mm" : "E h:mm aa", at).toString();
		assertEquals(expected, Settings.System.getString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED));
		AlarmUtils.enableAlarm(app, alarm.id, false);
		// Disabling the only alarm clears the setting to an empty string.
		assertEquals("", Settings.System.getString(app.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED));
	}

	@Test
	public void calculateAlarmIsStrictlyAfterNowWithSecondsAndRepeatDays() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(ShadowSystem.currentTimeMillis()); // a Wednesday, 10:20:30
		// Thirty seconds later today.
		assertEquals(now.getTimeInMillis() + 30000, AlarmUtils.calculateAlarm(10, 21, 0, new RepeatDays(0)).getTimeInMillis());
		// Exactly now is tomorrow.
		assertEquals(now.getTimeInMillis() + 24 * 3600000L, AlarmUtils.calculateAlarm(10, 20, 30, new RepeatDays(0)).getTimeInMillis());
		// Monday only (bit 0): next Monday, five days on.
		Calendar monday = AlarmUtils.calculateAlarm(10, 21, 0, new RepeatDays(1));
		assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
		// Day 20 is Monday, five days after Wednesday 15 May.
		assertEquals(20, monday.get(Calendar.DAY_OF_MONTH));
		// Wednesday (bit 2) and not yet passed: today.
		assertEquals(15, AlarmUtils.calculateAlarm(10, 21, 0, new RepeatDays(4)).get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void playbackErrorPlaysTheFallbackSound() {
		Alarm alarm = storeAhead(1, 0, "Broken");
		AlarmKlaxon klaxon = fire(AlarmUtils.calculateAlarm(alarm.hour, alarm.minutes, alarm.seconds,
				alarm.daysOfWeek).getTimeInMillis());
		MediaPlayer failed = klaxon.mediaPlayer;
		// The error makes the klaxon end the failed player and start a new one on the bundled
		// fallback sound. setUp registered that sound, which lets the new player reach STARTED.
		shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertNotNull(klaxon.mediaPlayer);
		assertNotSame(failed, klaxon.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(klaxon.mediaPlayer).getState());
	}

	@Test
	public void cancelledRepeatDialogDoesNotLeakIntoTheNextOk() {
		// This opens the editor without ALARM_ID, so repeat starts with mask 0.
		SetAlarm set = Robolectric.buildActivity(SetAlarm.class).setup().get();
		RepeatPreference repeat = (RepeatPreference) set.findPreference("setRepeat");
		ListView list = set.getListView();
		int position = 3; // on, time, label, setRepeat
		// Clicking the setRepeat row opens its day dialog.
		list.performItemClick(null, position, 0);
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(0); // Monday
		// Cancel must discard the Monday check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, repeat.getDays().getMask());

		list.performItemClick(null, position, 0);
		dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1); // Tuesday
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The mask is 2 (Tuesday, bit 1), not 3, so the cancelled Monday choice did not carry into
		// this OK.
		assertEquals(2, repeat.getDays().getMask());
	}
}

/*
 * Robolectric tests of the Timer screen, all built around stored alarm 0. Starting from the three
 * wheels stores alarm 0 as an enabled one-shot alarm and starts a countdown. Reset, the label edit
 * on the settings screen and a rung timer each switch it off, while Cancel keeps it on. Touches on
 * the wheels set the length. A two-second timer rings through AlarmManager, AlarmKlaxon and
 * AlarmAlert. Several checks need real time as well as Robolectric's looper time to pass.
 */
package com.caldanix.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.MotionEvent;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

	/**
	 * Kept from openTimer so that a test can pause and resume the same Timer that it clicked on.
	 */
	private ActivityController<Timer> controller;

	private Timer openTimer() {
		controller = Robolectric.buildActivity(Timer.class).setup();
		return controller.get();
	}

	/**
	 * Each wheel's item index is its value: wheels set to 1, 2 and 5 give a stored length of 1 h 2
	 * min 5 s.
	 */
	private void setWheels(Timer timer, int hours, int minutes, int seconds) {
		((WheelView) timer.findViewById(R.id.hours)).setCurrentItem(hours);
		((WheelView) timer.findViewById(R.id.minutes)).setCurrentItem(minutes);
		((WheelView) timer.findViewById(R.id.seconds)).setCurrentItem(seconds);
	}

	/**
	 * Turns the "hh:mm:ss" countdown into total seconds, for example "01:02:04" gives 3600 + 120 +
	 * 4 = 3724. The test fails if the text does not split into exactly three fields.
	 */
	private static int secondsShown(Timer timer) {
		String[] parts = timer.countdownView.getText().toString().split(":");
		assertEquals(3, parts.length);
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
	}

	@Test
	public void startStoresOneShotAlarmZeroAndCountsDown() throws Exception {
		Timer timer = openTimer();
		setWheels(timer, 1, 2, 5);
		// Read before the click so the stored end must lie between before + length, less one
		// second of slack, and now + length.
		long before = System.currentTimeMillis();
		timer.findViewById(R.id.start).performClick();

		// Alarm id 0 is the one the timer writes; no weekday set means it rings once.
		Alarm stored = AlarmUtils.getAlarm(timer, 0);
		assertNotNull(stored);
		assertTrue(stored.enabled);
		assertFalse(stored.daysOfWeek.hasAnyDay());
		long end = AlarmUtils.calculateAlarm(stored.hour, stored.minutes, stored.seconds, stored.daysOfWeek)
				.getTimeInMillis();
		// 1 h 2 min 5 s is 3725 s, or 3,725,000 ms.
		long length = (1 * 3600 + 2 * 60 + 5) * 1000L;
		assertTrue(end > before + length - 1000 && end <= System.currentTimeMillis() + length);

		// A couple of seconds may pass before the first tick, so 01:02:03 to 01:02:05 are all
		// accepted.
		ShadowLooper.idleMainLooper();
		assertTrue(timer.countdownView.getText().toString().matches("01:02:0[345]"));
		int first = secondsShown(timer);
		// Real time passes as well as looper time, so the next redraw shows a smaller value.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(secondsShown(timer) < first);
	}

	@Test
	public void resetStopsTheCountdown() throws Exception {
		Timer timer = openTimer();
		setWheels(timer, 0, 10, 0);
		timer.findViewById(R.id.start).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(timer.alarm);

		// Reset clears the running alarm, disables stored alarm 0 and shows zeros. Later ticks
		// must not bring the countdown back.
		timer.findViewById(R.id.reset).performClick();
		assertNull(timer.alarm);
		assertFalse(AlarmUtils.getAlarm(timer, 0).enabled);
		assertEquals("00:00:00", timer.countdownView.getText().toString());
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("00:00:00", timer.countdownView.getText().toString());
		// Nothing left to ring.
		AlarmManager alarmManager = (AlarmManager) timer.getSystemService(Context.ALARM_SERVICE);
		// With the timer reset, the AlarmManager shadow holds no pending alarm at all.
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}

	@Test
	public void settingsSaveLabelAndToggleOfAlarmZero() {
		Timer timer = openTimer();
		setWheels(timer, 0, 5, 0);
		timer.findViewById(R.id.start).performClick();

		timer.findViewById(R.id.settings).performClick();
		// The settings screen is opened for a result; the same intent is handed back through
		// receiveResult further down.
		Intent intent = shadowOf(timer).getNextStartedActivityForResult().intent;
		assertEquals(TimerPreference.class.getName(), intent.getComponent().getClassName());
		TimerPreference preference = Robolectric.buildActivity(TimerPreference.class, intent).setup().get();
		assertTrue(preference.togglePreference.isChecked());

		// Edits the label through its dialog; the edit clears the toggle.
		EditTextPreference label = (EditTextPreference) preference.findPreference("timer_label");
		// Position 0 of the preference list is the label, whose click opens its edit dialog.
		preference.getPreferenceScreen().onItemClick(preference.getListView(), null, 0, 0);
		ShadowLooper.idleMainLooper();
		label.getEditText().setText("Tea");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(preference.togglePreference.isChecked());

		preference.findViewById(R.id.timer_save).performClick();
		assertTrue(preference.isFinishing());
		Alarm stored = AlarmUtils.getAlarm(timer, 0);
		assertEquals("Tea", stored.label);
		assertFalse(stored.enabled);

		// Back in Timer the switched-off timer no longer counts down.
		shadowOf(timer).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
		assertNull(timer.alarm);
		assertEquals("00:00:00", timer.countdownView.getText().toString());
	}

	@Test
	public void cancelKeepsAlarmZero() {
		Timer timer = openTimer();
		setWheels(timer, 0, 5, 0);
		timer.findViewById(R.id.start).performClick();
		// Built without the Timer's intent. Unchecking the box and then pressing Cancel finishes
		// the screen without writing, so alarm 0 stays enabled.
		TimerPreference preference = Robolectric.buildActivity(TimerPreference.class).setup().get();
		((CheckBoxPreference) preference.findPreference("timer_on")).setChecked(false);
		preference.findViewById(R.id.timer_cancel).performClick();
		assertTrue(preference.isFinishing());
		assertTrue(AlarmUtils.getAlarm(timer, 0).enabled);
	}

	@Test
	public void wheelTapAndDragSetTheTimerLength() {
		Timer timer = openTimer();
		ShadowLooper.idleMainLooper();
		WheelView hours = (WheelView) timer.findViewById(R.id.hours);
		WheelView minutes = (WheelView) timer.findViewById(R.id.minutes);
		int height = hours.getHeight();
		assertTrue(height > 0);
		// A wheel shows three items, so each takes a third of its height. With a height of 300, an
		// item is 100 and a tap at 150 + 100 = 250 hits the item below the centre.
		float itemHeight = height / 3f;

		// A tap on the item below the centre moves there, animated: scrolling until it arrives.
		touch(hours, MotionEvent.ACTION_DOWN, height / 2f + itemHeight);
		touch(hours, MotionEvent.ACTION_UP, height / 2f + itemHeight);
		// Timer's scrolling flag is true while the wheel animates; one second of looper time lets
		// the animation end on item 1.
		assertTrue(timer.scrolling);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(timer.scrolling);
		assertEquals(1, hours.getCurrentItem());

		// Dragging up by two items brings minute 2 to the centre.
		touch(minutes, MotionEvent.ACTION_DOWN, height - 1);
		touch(minutes, MotionEvent.ACTION_MOVE, height - 1 - 2 * itemHeight);
		assertTrue(timer.scrolling);
		touch(minutes, MotionEvent.ACTION_UP, height - 1 - 2 * itemHeight);
		assertFalse(timer.scrolling);
		assertEquals(2, minutes.getCurrentItem());

		long before = System.currentTimeMillis();
		timer.findViewById(R.id.start).performClick();
		Alarm stored = AlarmUtils.getAlarm(timer, 0);
		long end = AlarmUtils.calculateAlarm(stored.hour, stored.minutes, stored.seconds, stored.daysOfWeek)
				.getTimeInMillis();
		// Hours 1 and minutes 2 with the untouched seconds wheel at 0 give 3720 s.
		long length = (3600 + 2 * 60) * 1000L;
		assertTrue(end > before + length - 1000 && end <= System.currentTimeMillis() + length);
	}

	/**
	 * Sends a single touch at the wheel's horizontal centre, with down and event time both set to
	 * the current uptime. The event is recycled after dispatch.
	 */
	private static void touch(WheelView wheel, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, wheel.getWidth() / 2f, y, 0);
		wheel.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void shortTimerRingsThroughTheAlarmChain() {
		Timer timer = openTimer();
		setWheels(timer, 0, 0, 2);
		timer.findViewById(R.id.start).performClick();

		AlarmManager alarmManager = (AlarmManager) timer.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm scheduled = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertNotNull(scheduled);
		// The scheduled trigger lies at most two seconds ahead, and its PendingIntent carries
		// alarm id 0.
		assertTrue(scheduled.triggerAtTime <= System.currentTimeMillis() + 2000);
		assertEquals(0, shadowOf(scheduled.operation).getSavedIntent().getIntExtra(AlarmUtils.ALARM_ID, -1));

		// Paused first so that resume later runs Timer's resume path, which re-reads alarm 0.
		controller.pause();
		shadowOf(alarmManager).fireAlarm(scheduled);
		// Firing the alarm delivers its broadcast. That starts the AlarmKlaxon service and the
		// AlarmAlert screen, which is handed the Alarm with id 0.
		ShadowLooper.idleMainLooper();
		Application application = RuntimeEnvironment.getApplication();
		Intent klaxon = shadowOf(application).getNextStartedService();
		assertEquals(AlarmKlaxon.class.getName(), klaxon.getComponent().getClassName());
		Intent alert = shadowOf(application).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals(0, ((Alarm) alert.getParcelableExtra(AlarmUtils.ALARM_INTENT_EXTRA)).id);

		// The rung one-shot timer is off: back on the Timer screen the countdown has stopped.
		controller.resume();
		assertNull(timer.alarm);
		assertFalse(AlarmUtils.getAlarm(timer, 0).enabled);
	}
}

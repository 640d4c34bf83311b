package com.caldanix.deskclock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

/**
 * Countdown timer: three wheels pick hours, minutes and seconds; Start stores the end time as
 * alarm id 0, which rings like any alarm when the countdown ends.
 */
public class Timer extends Activity {

	/** Alarm 0 while the timer runs, null otherwise. */
	Alarm alarm;
	TextView countdownView;
	boolean scrolling = false;
	boolean timeChanged = false;

	private WheelView hoursWheel, minutesWheel, secondsWheel;
	private CountdownHandler countdownHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer);

		countdownView = (TextView) findViewById(R.id.countdown);
		// Hours 0-23, minutes and seconds 0-59, so the longest countdown is 23:59:59.
		hoursWheel = initWheel(R.id.hours, 23);
		minutesWheel = initWheel(R.id.minutes, 59);
		secondsWheel = initWheel(R.id.seconds, 59);

		findViewById(R.id.start).setOnClickListener(new StartTimerClickListener(this));
		findViewById(R.id.reset).setOnClickListener(new ResetTimerClickListener(this));
		findViewById(R.id.settings).setOnClickListener(new OpenTimerPreferenceListener(this));

		countdownHandler = new CountdownHandler(this);
	}

	private WheelView initWheel(int id, int maxValue) {
		WheelView wheel = (WheelView) findViewById(id);
		wheel.setRange(0, maxValue);
		wheel.addChangingListener(new TimerWheelChangedListener(this));
		wheel.addChangingListener(new EmptyWheelChangedListener(this));
		wheel.addClickingListener(new TimerWheelClickListener(this));
		wheel.addScrollingListener(new TimerWheelScrollListener(this));
		return wheel;
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// No countdown messages while the screen is not shown; onResume starts them again.
		countdownHandler.removeMessages(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The timer settings may have changed alarm 0.
		updateViews();
	}

	/**
	 * Stores now plus the wheels' time as alarm 0, a one-shot enabled alarm; its label and sound
	 * are kept.
	 */
	void startTimer() {
		Calendar end = Calendar.getInstance();
		// add rolls over; e.g. 23:50:00 plus 0:15:30 ends at 00:05:30 the next day.
		end.add(Calendar.HOUR_OF_DAY, hoursWheel.getCurrentItem());
		end.add(Calendar.MINUTE, minutesWheel.getCurrentItem());
		end.add(Calendar.SECOND, secondsWheel.getCurrentItem());

		// A stored alarm 0 is reused, so its label and sound survive.
		Alarm timerAlarm = AlarmUtils.getAlarm(this, 0);
		if (timerAlarm == null) {
			timerAlarm = new Alarm();
			timerAlarm.id = 0;
		}
		// Only the clock time is stored; the end date is not.
		timerAlarm.hour = end.get(Calendar.HOUR_OF_DAY);
		timerAlarm.minutes = end.get(Calendar.MINUTE);
		timerAlarm.seconds = end.get(Calendar.SECOND);
		// No repeat days, so the alarm rings once.
		timerAlarm.daysOfWeek = new RepeatDays(0);
		timerAlarm.enabled = true;
		AlarmUtils.setAlarm(this, timerAlarm);
	}

	/**
	 * Re-reads alarm 0, so a reset or a rung timer stops the countdown, and restarts the countdown
	 * messages while it is enabled.
	 */
	void updateViews() {
		Alarm timerAlarm = AlarmUtils.getAlarm(this, 0);
		alarm = timerAlarm != null && timerAlarm.enabled ? timerAlarm : null;
		// Any pending message is removed first, so only one countdown chain runs.
		countdownHandler.removeMessages(0);
		if (alarm != null) {
			countdownHandler.sendEmptyMessage(0);
		} else {
			countdownView.setText(R.string.timer_stopped);
		}
	}
}

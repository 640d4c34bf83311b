/*
 * Passes a button click on to the alarm list, which adds a new alarm.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Creates a new alarm.
 */
class CreateAlarmClickListener implements View.OnClickListener {

	final AlarmClock clock;
	
	CreateAlarmClickListener(AlarmClock clock) {
		this.clock = clock;
	}

	@Override
	public void onClick(View v) {
		clock.addNewAlarm();
	}
}

/*
 * Turns off the timer's alarm and refreshes the timer views.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Disables the timer's alarm.
 */
class ResetTimerClickListener implements View.OnClickListener {

	private final Timer timer;
	
	ResetTimerClickListener(Timer timer) {
		this.timer = timer;
	}
	
	@Override
	public void onClick(View v) {
		AlarmUtils.enableAlarm(timer, 0, false);
		// Views are refreshed only after disabling, so they show the off state.
		timer.updateViews();
	}
}

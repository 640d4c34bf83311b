/*
 * Opens the timer preference screen from the timer.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the timer preferences.
 */
class OpenTimerPreferenceListener implements View.OnClickListener {

	private final Timer timer;
	
	OpenTimerPreferenceListener(Timer timer) {
		this.timer = timer;
	}
	
	@Override
	public void onClick(View v) {
		// Request code 0 tags the result returned to the timer.
		timer.startActivityForResult(new Intent(timer, TimerPreference.class), 0);
	}
}

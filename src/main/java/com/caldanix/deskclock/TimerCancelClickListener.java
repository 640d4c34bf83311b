/*
 * Closes the timer preference screen on click without calling saveTimer.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Closes the preferences page without saving anything.
 */
class TimerCancelClickListener implements View.OnClickListener {

	private final TimerPreference preference;
	
	TimerCancelClickListener(TimerPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void onClick(View v) {
		preference.finish();
	}
}

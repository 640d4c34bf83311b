/*
 * Saves the timer settings, then closes the timer preference screen.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Saves the timer settings.
 */
class TimerSaveClickListener implements View.OnClickListener {

	private final TimerPreference preference;
	
	TimerSaveClickListener(TimerPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public void onClick(View v) {
		// saveTimer runs before finish so the settings are stored first.
		preference.saveTimer();
		preference.finish();
	}
}

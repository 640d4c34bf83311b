/*
 * Saves the edited alarm, then closes the edit screen.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Saves the alarm then exits.
 */
class SaveAndFinishListener implements View.OnClickListener {

	private final SetAlarm setAlarm;
	
	SaveAndFinishListener(SetAlarm setAlarm) {
		this.setAlarm = setAlarm;
	}
	
	@Override
	public void onClick(View v) {
		// Order matters: the alarm is stored before the screen is closed.
		setAlarm.saveAlarm();
		setAlarm.finish();
	}
}

/*
 * Deletes the edited alarm, then closes the edit screen.
 */
package com.caldanix.deskclock;

import android.content.DialogInterface;

/**
 * Deletes the alarm and closes the screen.
 */
class DeleteAndFinishListener implements DialogInterface.OnClickListener {

	private final SetAlarm setAlarm;
	
	DeleteAndFinishListener(SetAlarm setAlarm) {
		this.setAlarm = setAlarm;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id is read from the screen at click time, before finish.
		AlarmUtils.deleteAlarm(setAlarm, setAlarm.alarmId);
		setAlarm.finish();
	}
}

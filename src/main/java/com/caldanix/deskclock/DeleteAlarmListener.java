/*
 * Deletes the alarm whose id was captured at construction when its dialog button is clicked.
 */
package com.caldanix.deskclock;

import android.content.DialogInterface;

/**
 * Deletes the alarm with the given id.
 */
class DeleteAlarmListener implements DialogInterface.OnClickListener {

	private final int alarmId;
	final AlarmClock clock;
	
	DeleteAlarmListener(AlarmClock clock, int alarmId) {
		this.clock = clock;
		this.alarmId = alarmId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
        // The pressed button index is ignored.
        AlarmUtils.deleteAlarm(clock, alarmId);
	}
}

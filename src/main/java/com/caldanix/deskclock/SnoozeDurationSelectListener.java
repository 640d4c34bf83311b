package com.caldanix.deskclock;

import android.content.DialogInterface;

/**
 * Parses the selected snooze duration.
 */
class SnoozeDurationSelectListener implements DialogInterface.OnClickListener {

	final SnoozeDurationClickListener durationListener;
	private final String[] durations;
	
	SnoozeDurationSelectListener(SnoozeDurationClickListener durationListener, String[] durations) {
		this.durationListener = durationListener;
		this.durations = durations;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Parses the snooze minutes stored at the chosen index.
        int snooze = Integer.parseInt(durations[which]);
        // A non-numeric entry makes parseInt throw NumberFormatException; the value is kept on the
        // alert for the confirmation dialog.
        durationListener.alert.snoozeMinutes = snooze;
        
        // Only show an Alert if specified by the user.
        if (durationListener.alert.alarm == null || !durationListener.alert.alarm.confirmSnooze) {
            durationListener.alert.snooze(durationListener.alert.snoozeMinutes);
        } else {
            // Dialog 2 later snoozes using the snoozeMinutes stored here.
            durationListener.alert.showDialog(2);
        }
	}
}

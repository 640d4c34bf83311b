package com.caldanix.deskclock;

import android.view.View;

/**
 * Called when the user hits "Snooze".
 */
class SnoozeClickListener implements View.OnClickListener {
	
	private final AlarmAlert alert;
	
	SnoozeClickListener(AlarmAlert alert) {
		this.alert = alert;
	}
	
	@Override
	public void onClick(View v) {
		// Use the alarm's own snooze duration, or -1 without an alarm.
        alert.snoozeMinutes = alert.alarm == null ? -1 : alert.alarm.snoozeDuration;

        // Only show an Alert if specified by the user.
        if (alert.alarm == null || !alert.alarm.confirmSnooze) {
            // Without an alarm, -1 is passed as the snooze length.
            alert.snooze(alert.snoozeMinutes);
        } else {
            // Dialog 2 confirms the snooze; DismissDialogListener then snoozes with snoozeMinutes.
            alert.showDialog(2);
        }
	}
}

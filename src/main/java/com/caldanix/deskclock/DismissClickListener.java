/*
 * Dismisses the ringing alarm at once, or first shows dialog 1 when the alarm asks for
 * confirmation.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Dismisses the alarm.
 */
class DismissClickListener implements View.OnClickListener {

	private final AlarmAlert alert;
	
	DismissClickListener(AlarmAlert alert) {
		this.alert = alert;
	}
	
	@Override
	public void onClick(View v) {
		// With no alarm there is no confirmation setting, so it dismisses directly.
		if (alert.alarm == null || !alert.alarm.confirmDismiss) {
            alert.dismiss(false);
        } else {
            alert.showDialog(1);
        }
	}
}

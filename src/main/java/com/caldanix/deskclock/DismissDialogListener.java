/*
 * Closes a confirmation dialog, then snoozes for dialog 2 or dismisses the alarm for any other id.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Dismisses the previous dialog and calls the appropriate action.
 */
class DismissDialogListener implements View.OnClickListener {

	private final int dialogId;
	final AlarmAlert alert;
	
	DismissDialogListener(AlarmAlert alert, int dialogId) {
		this.alert = alert;
		this.dialogId = dialogId;
	}
	
	@Override
	public void onClick(View v) {
		// dismissDialog throws if the dialog was never shown; the error is printed and the action
		// still runs.
		try {
			alert.dismissDialog(dialogId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialogId == 2) {
            alert.snooze(alert.snoozeMinutes);
        } else {
            alert.dismiss(false);
        }	
	}
}

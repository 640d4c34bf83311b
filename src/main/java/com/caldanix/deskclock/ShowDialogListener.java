/*
 * Closes the dialog with the given id, then shows the same id again on the alarm alert.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Dismisses the dialog and shows it again.
 */
class ShowDialogListener implements View.OnClickListener {

	private final int dialogId;
	final AlarmAlert alert;
	
	ShowDialogListener(AlarmAlert alert, int dialogId) {
		this.alert = alert;
		this.dialogId = dialogId;
	}
	
	@Override
	public void onClick(View v) {
        // A failed dismiss, such as for a dialog not showing, is printed and the dialog is still
        // shown.
        try {
        	alert.dismissDialog(dialogId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        alert.showDialog(dialogId);
	}
}

/*
 * Shows a list of snooze durations on click; the choice goes to SnoozeDurationSelectListener,
 * which parses the matching entry of durations.
 */
package com.caldanix.deskclock;

import android.app.AlertDialog;
import android.view.View;

/**
 * Called when user clicks on the snooze duration button.
 */
class SnoozeDurationClickListener implements View.OnClickListener {

	final AlarmAlert alert;
	private final String[] durations;
	
	SnoozeDurationClickListener(AlarmAlert alert, String[] durations) {
		this.alert = alert;
		this.durations = durations;
	}
	
	@Override
	public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(alert);
        // Entries and durations are matched by index, so both arrays must have the same order and
        // length.
        builder.setItems(alert.getResources().getStringArray(R.array.snooze_duration_entries),
        		new SnoozeDurationSelectListener(this, durations));
        builder.create().show();	
	}
}

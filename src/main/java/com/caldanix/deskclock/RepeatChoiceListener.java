/*
 * Records each tick in the repeat dialog in the preference's temporary day set.
 */
package com.caldanix.deskclock;

import android.content.DialogInterface;

/**
 * Stores the checked days of the repeat dialog.
 */
class RepeatChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	private final RepeatPreference preference;
	
	RepeatChoiceListener(RepeatPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int day, boolean checked) {
		// The dialog item index is passed straight on as the day index.
		preference.mtempDays.setDay(day, checked);
	}
}

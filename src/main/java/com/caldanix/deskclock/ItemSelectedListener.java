package com.caldanix.deskclock;

import android.content.DialogInterface;

/**
 * Sets a quick alarm from the chosen entry.
 */
class ItemSelectedListener implements DialogInterface.OnClickListener {

	private final CharSequence[] items;
	final AlarmClock clock;
	
	ItemSelectedListener(AlarmClock clock, CharSequence[] items) {
		this.clock = clock;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The first 60 entries are minute counts, the rest come from the preset table.
		if(which < 60) {
			// Index 0 means one minute, so which + 1 gives 1 to 60 minutes.
			clock.setQuickAlarm(which + 1, items[which]);
		} else if(which >= 60 ) {
			// Index 60 maps to quickAlarmMinutes[0], index 61 to [1], and so on.
			clock.setQuickAlarm(AlarmClock.quickAlarmMinutes[which - 60], items[which]);
		}
		try {
			// Attempt to dismiss the dialog, but it could've been dismissed already.
			clock.dismissDialog(1);
		} catch(Exception e) {}
	}
}

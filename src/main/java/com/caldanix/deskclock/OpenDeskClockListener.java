/*
 * Starts the DeskClock activity from the alarm list when the view it is attached to is clicked.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.view.View;

/**
 * Opens the DeskClock.
 */
class OpenDeskClockListener implements View.OnClickListener {

	final AlarmClock clock;
	
	OpenDeskClockListener(AlarmClock clock) {
		this.clock = clock;
	}
	
	@Override
	public void onClick(View v) {
    	clock.startActivity(new Intent(clock, DeskClock.class));
	}
}

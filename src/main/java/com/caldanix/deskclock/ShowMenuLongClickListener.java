/*
 * Shows dialog 1 of the alarm list on a long click.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Shows the options dialog.
 */
class ShowMenuLongClickListener implements View.OnLongClickListener {
	
	final AlarmClock clock;
	
	ShowMenuLongClickListener(AlarmClock clock) {
		this.clock = clock;
	}
	
	@Override
	public boolean onLongClick(View v) {
    	clock.showDialog(1);
		// True marks the long click as handled.
		return true;
	}
}

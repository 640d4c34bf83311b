package com.caldanix.deskclock;

import android.view.View;

/**
 * Hands the button click to the alarm screen.
 */
class DeleteClickListener implements View.OnClickListener {

	private final SetAlarm setAlarm;
	
	DeleteClickListener(SetAlarm setAlarm) {
		this.setAlarm = setAlarm;
	}
	
	/**
	 * Only the confirmation dialog deletes; this click itself changes nothing.
	 */
	@Override
	public void onClick(View v) {
		// All work is delegated; this listener keeps no state of its own.
		setAlarm.confirmDelete();
	}
}

/*
 * Closes the alarm editing screen on click by calling finish, without saving.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Closes the activity without saving changes.
 */
class CancelClickListener implements View.OnClickListener {

	private final SetAlarm setAlarm;
	
	CancelClickListener(SetAlarm setAlarm) {
		this.setAlarm = setAlarm;
	}
	
	@Override
	public void onClick(View v) {
		setAlarm.finish();
	}
}

/*
 * Starts the timer, then refreshes its views to show the running state.
 */
package com.caldanix.deskclock;

import android.view.View;

/**
 * Starts the timer.
 */
class StartTimerClickListener implements View.OnClickListener {

	private final Timer timer;
	
	StartTimerClickListener(Timer timer) {
		this.timer = timer;
	}
	
	@Override
	public void onClick(View v) {
		timer.startTimer();
		timer.updateViews();
	}
}

/*
 * Gives a wheel a change listener whose callback does nothing, so wheel changes reported to it
 * have no effect on the timer.
 */
package com.caldanix.deskclock;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Doesn't do anything.
 */
class EmptyWheelChangedListener implements OnWheelChangedListener {
	
	private final Timer timer;
	
	EmptyWheelChangedListener(Timer timer) {
		this.timer = timer;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
}

/*
 * Reacts to a wheel value change only while no scroll is in progress, setting the timer's
 * timeChanged flag.
 */
package com.caldanix.deskclock;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Flags a time change while the wheels are not scrolling.
 */
class TimerWheelChangedListener implements OnWheelChangedListener {
	
	private final Timer timer;
	
	TimerWheelChangedListener(Timer timer) {
		this.timer = timer;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Changes during a scroll are left to TimerWheelScrollListener, which clears scrolling
        // when it ends.
        if (!timer.scrolling) {
        	timer.timeChanged = true;
        	timer.timeChanged = false;
        }
	}
}

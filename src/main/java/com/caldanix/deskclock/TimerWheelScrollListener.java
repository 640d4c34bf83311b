/*
 * Keeps the timer's scrolling flag in step with wheel scrolling; TimerWheelChangedListener reads
 * the flag to skip changes made mid-scroll.
 */
package com.caldanix.deskclock;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Tracks whether the wheels are scrolling.
 */
class TimerWheelScrollListener implements OnWheelScrollListener {
	
	private final Timer timer;
	
	TimerWheelScrollListener(Timer timer) {
		this.timer = timer;
	}	
	
	@Override
	public void onScrollingStarted(WheelView wheel) {
        timer.scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
        timer.scrolling = false;
        // When scrolling stops it sets timeChanged, as TimerWheelChangedListener does for a change
        // outside a scroll.
        timer.timeChanged = true;
        timer.timeChanged = false;
	}
}

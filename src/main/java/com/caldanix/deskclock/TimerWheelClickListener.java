/*
 * Scrolls a clicked wheel item to the center.
 */
package com.caldanix.deskclock;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.WheelView;

/**
 * Centers the wheel when clicked on.
 */
class TimerWheelClickListener implements OnWheelClickedListener {
	
	private final Timer timer;
	
	TimerWheelClickListener(Timer timer) {
		this.timer = timer;
	}
	
	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
        // True animates the move instead of jumping.
        wheel.setCurrentItem(itemIndex, true);
	}
}

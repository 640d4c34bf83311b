package com.caldanix.deskclock;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws the rain every 50 ms while it is running.
 */
class RainRedrawHandler extends Handler {

	private final Rain rain;
	
	RainRedrawHandler(Rain rain) {
		this.rain = rain;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Rescheduling stops once rain stops running, so a new message must restart the loop.
		if(rain.running) {
			rain.requestLayout();
			rain.invalidate();
			this.sendEmptyMessageDelayed(0, 50);
		}
	}
}

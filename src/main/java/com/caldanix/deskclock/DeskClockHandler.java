package com.caldanix.deskclock;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Handles DeskClock's messages: 4096 refreshes the weather, 4097 redraws views, 8192 toggles the
 * menu and 8193 marks idle.
 */
class DeskClockHandler extends Handler {
	final DeskClock deskClock;

	DeskClockHandler(DeskClock deskClock) {
		super();
		this.deskClock = deskClock;
	}

	@Override
    public void handleMessage(Message message)
    {
      int i = message.what;
      if (i == 4096)
      {
    	// The weather fetch runs off the UI thread so it does not block message handling.
    	Thread t = new DeskClockRefreshThread(this);
    	t.start();
        deskClock.lastWeatherTime = SystemClock.uptimeMillis();
        // schedule the next refresh in 30 minutes
        deskClock.restartSaverTimer(1800000L);
      }
      if (i == 4097)
      {
        deskClock.updateWeatherViews();
      }
      if (i == 8192)
      {
        // Acts only when the token matches, so an out-of-date toggle request does nothing.
        if (message.arg1 == deskClock.updateCount)
        {
        	deskClock.toggleMenu();
        }
      }
      if (i == 8193)
      {
        deskClock.resetSaverPosition();
      }
    }

}

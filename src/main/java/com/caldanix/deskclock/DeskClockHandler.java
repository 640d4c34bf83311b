package com.caldanix.deskclock;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * Handles DeskClock's messages: 4096 refreshes the weather, 4097 redraws views, 8192 starts the
 * screensaver and 8193 moves it.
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
      int what = message.what;
      if (what == DeskClock.MSG_QUERY_WEATHER)
      {
    	// The weather fetch runs off the UI thread so it does not block message handling.
    	Thread t = new DeskClockRefreshThread(this);
    	t.start();
        deskClock.lastWeatherTime = SystemClock.uptimeMillis();
        // schedule the next refresh in 30 minutes
        deskClock.scheduleWeatherQuery(DeskClock.HALF_HOUR_MS);
      }
      if (what == DeskClock.MSG_UPDATE_WEATHER_DISPLAY)
      {
        deskClock.updateWeatherViews();
      }
      if (what == DeskClock.MSG_SCREEN_SAVER_TIMEOUT)
      {
        // Acts only when the token matches, so an out-of-date timeout does nothing.
        if (message.arg1 == deskClock.updateCount)
        {
        	deskClock.enterScreensaver();
        }
      }
      if (what == DeskClock.MSG_SCREEN_SAVER_MOVE)
      {
        deskClock.resetSaverPosition();
      }
    }

}

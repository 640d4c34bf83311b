package com.caldanix.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a time tick, time set or time zone broadcast, posts a refresh to the flip clock's handler.
 */
class FlipClockTimeReceiver extends BroadcastReceiver {
    final FlipClock clock;

    FlipClockTimeReceiver(FlipClock clock) {
        super();
        this.clock = clock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The refresh runs on the clock's own thread, not inside the broadcast.
        clock.mHandler.post(new DelayedRefreshRunnable(this));
    }
}

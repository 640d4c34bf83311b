/*
 * Broadcast receiver for the DigitalClock. On a time-zone change while the clock is live, it
 * replaces the Calendar so that the new zone applies. For every broadcast, it posts a time update
 * to the clock's handler.
 */
package com.caldanix.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

class DigitalClockTimeReceiver extends BroadcastReceiver {
    final DigitalClock digitalClock;

    DigitalClockTimeReceiver(DigitalClock digitalClock) {
        super();
        this.digitalClock = digitalClock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (digitalClock.live) {
            if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                digitalClock.calendar = Calendar.getInstance();
            }
        }
        digitalClock.handler.post(new DigitalClockUpdateRunnable(this));
    }
}

/*
 * Handler that, on message 0, updates DeskClock's time and posts another message 0 one second
 * later, so a single message starts a repeating one-second tick.
 */
package com.caldanix.deskclock;

import android.os.Handler;
import android.os.Message;

class ClockTickHandler extends Handler {
    final DeskClock deskClock;

    ClockTickHandler(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void handleMessage(Message m) {
        if (m.what == 0) {
            deskClock.updateClockTime();
            sendEmptyMessageDelayed(0, 1000);
        }
        super.handleMessage(m);
    }
}

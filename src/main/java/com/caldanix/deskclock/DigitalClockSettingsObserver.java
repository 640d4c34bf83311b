/*
 * Content observer that, on each change it is registered for, first rebuilds the DigitalClock's
 * format and then redraws its time.
 */
package com.caldanix.deskclock;

import android.database.ContentObserver;
import android.os.Handler;

class DigitalClockSettingsObserver extends ContentObserver {
    final DigitalClock digitalClock;

    public DigitalClockSettingsObserver(DigitalClock digitalClock) {
        // new Handler() binds to the looper of the constructing thread, so onChange is delivered
        // on that thread.
        super(new Handler());
        this.digitalClock = digitalClock;
    }

    @Override
    public void onChange(boolean selfChange) {
        digitalClock.updateFormat();
        digitalClock.updateTime();
    }
}

package com.caldanix.deskclock;

import android.view.View;

/**
 * Switches to mode 1, the countdown, with a short vibration, and leaves the menu open.
 */
class DeskClockCountdownClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    DeskClockCountdownClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.setDisplayMode(1);
    }
}

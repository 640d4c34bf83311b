package com.caldanix.deskclock;

import android.view.View;

/**
 * Switches to mode 1, the clock, with a short vibration, and leaves the menu open.
 */
class ShowClockClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    ShowClockClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        // A 30 ms vibration as touch feedback, like the other menu buttons.
        deskClock.vibrator.vibrate(30);
        deskClock.setDisplayMode(DeskClock.DISPLAY_CLOCK);
    }
}

/*
 * Click handler that vibrates for 30 ms, switches DeskClock to DISPLAY_DIGITAL mode, and then
 * closes the menu.
 */
package com.caldanix.deskclock;

import android.view.View;

class DeskClockModeAndHideListener implements View.OnClickListener {
    final DeskClock deskClock;

    DeskClockModeAndHideListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.setDisplayMode(DeskClock.DISPLAY_DIGITAL);
        deskClock.hideMenu();
    }
}

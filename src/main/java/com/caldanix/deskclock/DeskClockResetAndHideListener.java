/*
 * Click handler that vibrates for 30 ms, switches DeskClock to DISPLAY_WEATHER mode, and then
 * closes the menu.
 */
package com.caldanix.deskclock;

import android.view.View;

class DeskClockResetAndHideListener implements View.OnClickListener {
    final DeskClock deskClock;

    DeskClockResetAndHideListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.setDisplayMode(DeskClock.DISPLAY_WEATHER);
        deskClock.hideMenu();
    }
}

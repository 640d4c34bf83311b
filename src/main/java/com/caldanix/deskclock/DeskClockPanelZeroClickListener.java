/*
 * Click handler that vibrates for 30 ms and tells DeskClock to select panel 0, passing along the
 * clicked view.
 */
package com.caldanix.deskclock;

import android.view.View;

class DeskClockPanelZeroClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    DeskClockPanelZeroClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.selectPanel(v, 0);
    }
}

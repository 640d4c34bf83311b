/*
 * Click handler that vibrates for 30 ms and tells DeskClock to select panel 2, passing along the
 * clicked view.
 */
package com.caldanix.deskclock;

import android.view.View;

class DeskClockPanelTwoClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    DeskClockPanelTwoClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.selectPanel(v, 2);
    }
}

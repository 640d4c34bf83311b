/*
 * Click handler that vibrates for 30 ms and tells DeskClock to select panel 3, passing along the
 * clicked view.
 */
package com.caldanix.deskclock;

import android.view.View;

class DeskClockPanelThreeClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    DeskClockPanelThreeClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.selectPanel(v, 3);
    }
}

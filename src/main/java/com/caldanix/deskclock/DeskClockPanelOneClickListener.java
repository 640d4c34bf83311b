/*
 * Click handler that vibrates for 30 ms and tells DeskClock to select panel 1, passing along the
 * clicked view.
 */
package com.caldanix.deskclock;

import android.view.View;

class DeskClockPanelOneClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    DeskClockPanelOneClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.selectPanel(v, 1);
    }
}

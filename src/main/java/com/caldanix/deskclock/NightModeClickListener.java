/*
 * Click handler that vibrates, toggles DeskClock's darkMode flag, and then calls applyDim(true);
 * the menu stays open.
 */
package com.caldanix.deskclock;

import android.view.View;

class NightModeClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    NightModeClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);

        deskClock.darkMode = !deskClock.darkMode;

        deskClock.applyDim(true);
    }
}

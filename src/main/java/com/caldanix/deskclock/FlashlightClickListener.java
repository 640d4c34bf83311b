/*
 * Click handler that vibrates for 30 ms, asks DeskClock to launch the flashlight, and then closes
 * the menu.
 */
package com.caldanix.deskclock;

import android.view.View;

class FlashlightClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    FlashlightClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.launchFlashlight();
        deskClock.hideMenu();
    }
}

/*
 * Click handler that vibrates for 30 ms, calls DeskClock.goHome, and then closes the menu.
 */
package com.caldanix.deskclock;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    HomeClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.goHome();
        deskClock.hideMenu();
    }
}

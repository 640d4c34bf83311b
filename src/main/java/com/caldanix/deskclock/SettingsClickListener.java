/*
 * Click handler that vibrates for 30 ms, opens the SettingsTabActivity screen, and then closes the
 * DeskClock menu.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    SettingsClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        Intent intent = new Intent(deskClock, SettingsTabActivity.class);
        deskClock.startActivity(intent);
        deskClock.hideMenu();
    }
}

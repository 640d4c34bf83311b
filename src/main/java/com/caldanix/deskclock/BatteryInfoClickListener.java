/*
 * Click handler that vibrates for 30 ms, opens the BatteryInfo activity, and then closes the
 * DeskClock menu through hideMenu.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.view.View;

class BatteryInfoClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    BatteryInfoClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        Intent intent = new Intent(deskClock, BatteryInfo.class);
        deskClock.startActivity(intent);
        deskClock.hideMenu();
    }
}

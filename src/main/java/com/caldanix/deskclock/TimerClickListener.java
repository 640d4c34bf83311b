/*
 * Click handler that vibrates for 30 ms, opens the Timer activity, and then closes the DeskClock
 * menu.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.view.View;

class TimerClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    TimerClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        Intent intent = new Intent(deskClock, Timer.class);
            deskClock.startActivity(intent);
        deskClock.hideMenu();
    }
}

/*
 * Click handler that gives a 30 ms vibration and then opens the AlarmClock activity, started from
 * the DeskClock activity.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.view.View;

class AlarmClockClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    AlarmClockClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        Intent intent = new Intent(deskClock, AlarmClock.class);
        deskClock.startActivity(intent);
    }
}

/*
 * Click handler that vibrates for 30 ms, opens the FAQ activity, and then closes the DeskClock
 * menu.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.view.View;

class FaqClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    FaqClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        Intent intent = new Intent(deskClock, FAQ.class);
        deskClock.startActivity(intent);
        deskClock.hideMenu();
    }
}

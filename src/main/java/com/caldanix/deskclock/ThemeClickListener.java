/*
 * Click handler that vibrates for 30 ms, opens the ThemeManager activity from the theme package,
 * and then closes the DeskClock menu.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.view.View;

import com.caldanix.deskclock.theme.ThemeManager;

class ThemeClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    ThemeClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        Intent intent = new Intent(deskClock, ThemeManager.class);
        deskClock.startActivity(intent);
        deskClock.hideMenu();
    }
}

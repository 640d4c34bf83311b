/*
 * Click handler that vibrates for 30 ms and switches DeskClock to DISPLAY_WEATHER, leaving the
 * menu open.
 */
package com.caldanix.deskclock;

import android.view.View;

class WeatherViewClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    WeatherViewClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.setDisplayMode(DeskClock.DISPLAY_WEATHER);
    }
}

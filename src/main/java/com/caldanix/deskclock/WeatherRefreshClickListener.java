/*
 * Click handler that shows a short toast, vibrates for 30 ms, schedules a weather query with a
 * delay of 0 so that it runs at once, and then closes the menu.
 */
package com.caldanix.deskclock;

import android.view.View;
import android.widget.Toast;

class WeatherRefreshClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    WeatherRefreshClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(deskClock, "Refreshing weather...", Toast.LENGTH_SHORT).show();
        deskClock.vibrator.vibrate(30);
        deskClock.scheduleWeatherQuery(0);
        deskClock.hideMenu();
    }
}

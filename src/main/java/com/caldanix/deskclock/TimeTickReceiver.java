package com.caldanix.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldanix.deskclock.chime.ChimeService;

import java.util.Calendar;

/**
 * Receives the broadcasts DeskClock registers in onResume: the battery state, the minute tick
 * (which also starts the hourly chime) and the date and time changes.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final DeskClock deskClock;

    TimeTickReceiver(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // status defaults to 0 and level to -1 when missing; the stored level defaults to 100.
            deskClock.onBatteryChanged(intent.getIntExtra("status", 0), intent.getIntExtra("level", -1));
            AppPrefs.setBatteryLevel(context, intent.getIntExtra("level", 100));
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            deskClock.updateClockTime();
            // The tick of minute 0 starts the chime of an enabled hour.
            if (Calendar.getInstance().get(Calendar.MINUTE) == 0 && AppPrefs.isCurrentHourChimeEnabled(context)) {
                context.startService(new Intent(context, ChimeService.class));
            }
        } else if (!Intent.ACTION_DOCK_EVENT.equals(action)) {
            // Date changed, time changed, time zone changed or the midnight alarm.
            deskClock.updateDate();
        }
    }
}

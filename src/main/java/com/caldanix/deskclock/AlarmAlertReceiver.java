/*
 * When a received broadcast's alarm extra has the same id as the held AlarmAlert's alarm, calls
 * its dismiss(true); lacking a no-argument constructor, it must be created and registered in code.
 */
package com.caldanix.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmAlertReceiver extends BroadcastReceiver {
	
	AlarmAlertReceiver(AlarmAlert alarmAlert) {super(); this.alarmAlert=alarmAlert;}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        Alarm alarm = intent.getParcelableExtra("intent.extra.alarm");
        // Only react when the broadcast concerns the alarm currently shown
        if (alarmAlert.alarm.id == alarm.id) {
            alarmAlert.dismiss(true);
        }
    }
	
    final AlarmAlert alarmAlert;
}

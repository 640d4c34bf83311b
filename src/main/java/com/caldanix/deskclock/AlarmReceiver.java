package com.caldanix.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the AlarmManager at an alarm's time: rings the alarm and schedules the next one.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 when the extra is missing. getAlarm then finds no row, and only the next alert is
		// scheduled.
		int id = intent.getIntExtra(AlarmUtils.ALARM_ID, -1);
		// Reloaded, so the alarm rings as it is stored now.
		Alarm alarm = AlarmUtils.getAlarm(context, id);
		// Clears a snooze of this alarm, so the snooze that just fired is not scheduled again.
		AlarmUtils.disableSnoozeAlert(context, id);
		if (alarm == null) {
			AlarmUtils.setNextAlert(context);
			return;
		}
		// Released in the klaxon's onDestroy.
		WakeLockManager.acquireWakeLock(context);

		// A one-shot alarm is turned off; a repeating one is scheduled for its next day.
		if (alarm.daysOfWeek.hasAnyDay()) {
			AlarmUtils.setNextAlert(context);
		} else {
			// enableAlarm reschedules too, so both branches leave the next alert set.
			AlarmUtils.enableAlarm(context, alarm.id, false);
		}

		Intent klaxon = new Intent(context, AlarmKlaxon.class);
		klaxon.putExtra(AlarmUtils.ALARM_INTENT_EXTRA, alarm);
		context.startService(klaxon);

		Intent alert = new Intent(context, AlarmAlert.class);
		alert.putExtra(AlarmUtils.ALARM_INTENT_EXTRA, alarm);
		alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		context.startActivity(alert);
	}
}

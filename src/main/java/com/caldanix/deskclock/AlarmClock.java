/*
 * Lists the stored alarms and lets the user toggle, open, delete or quick-add them. A row click
 * opens SetAlarm with the row id, and a long click asks before deleting the alarm. Dialog 1 offers
 * quick alarms from 1 minute to 12 hours. Changes go through AlarmUtils, which stores the alarms
 * and reschedules them. Enabling an alarm or adding a quick alarm pops a toast with the time left.
 */
package com.caldanix.deskclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * The list of alarms: toggle, add, quick-add, edit and delete them.
 */
public class AlarmClock extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/** The quick alarm entries after the first 60 minutes. */
	static int[] quickAlarmMinutes = { 90, 120, 180, 240, 300, 360, 480, 600, 720 };

	LayoutInflater inflater;
	private AlarmCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.alarm_clock);

		ListView alarmsList = (ListView) findViewById(R.id.alarms_list);
		// The cursor holds every alarm except the timer row, ordered by time of day.
		adapter = new AlarmCursorAdapter(this, this, AlarmUtils.getAlarmsCursor(this));
		alarmsList.setAdapter(adapter);
		alarmsList.setOnItemClickListener(this);
		alarmsList.setOnItemLongClickListener(this);

		View addAlarm = findViewById(R.id.add_alarm);
		addAlarm.setOnClickListener(new CreateAlarmClickListener(this));
		addAlarm.setOnLongClickListener(new ShowMenuLongClickListener(this));
		// Make the entire view selected when focused.
		addAlarm.setOnFocusChangeListener(new FocusSelectedListener(this));

		findViewById(R.id.desk_clock_button).setOnClickListener(new OpenDeskClockListener(this));
		findViewById(R.id.timer_button).setOnClickListener(new OpenTimerListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ToastManager.cancelToast();
		// Passing null makes the adapter close its current cursor when the screen goes away.
		adapter.changeCursor(null);
	}

	/**
	 * Shows the new state of the row and stores it.
	 */
	void updateIndicatorAndAlarm(boolean enabled, ImageView bar, Alarm alarm) {
		bar.setImageResource(enabled ? R.drawable.ic_indicator_on : R.drawable.ic_indicator_off);
		// enableAlarm also reschedules the next alert; the toast time is computed again from the
		// alarm's own fields.
		AlarmUtils.enableAlarm(this, alarm.id, enabled);
		if (enabled) {
			popAlarmSetToast(this,
					AlarmUtils.calculateAlarm(alarm.hour, alarm.minutes, alarm.seconds, alarm.daysOfWeek)
							.getTimeInMillis());
		}
	}

	void addNewAlarm() {
		addNewAlarm(this);
	}

	/**
	 * Opens the edit screen for a new alarm.
	 */
	static void addNewAlarm(Context context) {
		context.startActivity(new Intent(context, SetAlarm.class));
	}

	/**
	 * Stores an enabled one-shot alarm the given minutes from now.
	 */
	void setQuickAlarm(int minutes, CharSequence label) {
		Calendar calendar = Calendar.getInstance();
		// The current time plus the offset, seconds included, becomes a one-shot alarm, because
		// new Alarm has no repeat days. For example, 90 minutes from 22:45:10 gives 00:15:10.
		calendar.setTimeInMillis(System.currentTimeMillis() + minutes * 60 * 1000L);
		Alarm alarm = new Alarm();
		alarm.enabled = true;
		alarm.hour = calendar.get(Calendar.HOUR_OF_DAY);
		alarm.minutes = calendar.get(Calendar.MINUTE);
		alarm.seconds = calendar.get(Calendar.SECOND);
		alarm.label = label.toString();
		// setAlarm inserts the alarm under a new id, reschedules, and returns its next ring time.
		popAlarmSetToast(this, AlarmUtils.setAlarm(this, alarm));
	}

	/**
	 * Tells how long from now the alarm rings.
	 */
	static void popAlarmSetToast(Context context, long timeInMillis) {
		// Counts whole minutes left plus one, so a part-minute rounds up, then splits them into
		// days, hours and minutes. For example, 90.5 minutes left gives delta 91, which shows as 0
		// days, 1 hour and 31 minutes.
		long delta = (timeInMillis - System.currentTimeMillis()) / (60 * 1000) + 1;
		Toast toast = Toast.makeText(context, context.getString(R.string.alarm_set, delta / (24 * 60),
				delta / 60 % 24, delta % 60), Toast.LENGTH_LONG);
		ToastManager.replaceToast(toast);
		toast.show();
	}

	/**
	 * Dialog 1: the quick alarm choices, 1 to 60 minutes and then quickAlarmMinutes.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != 1) {
			return super.onCreateDialog(id);
		}
		// Sixty one-minute entries come first, then one entry per quickAlarmMinutes value at index
		// 60 + i. The same items array is handed to the listener.
		CharSequence[] items = new CharSequence[60 + quickAlarmMinutes.length];
		for (int i = 0; i < 60; i++) {
			items[i] = getResources().getQuantityString(R.plurals.quick_alarm_minutes, i + 1, i + 1);
		}
		for (int i = 0; i < quickAlarmMinutes.length; i++) {
			int minutes = quickAlarmMinutes[i];
			// Whole hours show only the hours, so 120 gives 2. Other values show hours and
			// minutes, so 90 gives 1 and 30.
			items[60 + i] = minutes % 60 == 0 ? getString(R.string.quick_alarm_hours, minutes / 60)
					: getString(R.string.quick_alarm_hours_minutes, minutes / 60, minutes % 60);
		}
		return new AlertDialog.Builder(this).setTitle(R.string.quick_alarm)
				.setItems(items, new ItemSelectedListener(this, items)).create();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, SetAlarm.class);
		// The list's long row id is narrowed to the int id that SetAlarm expects.
		intent.putExtra(SetAlarm.ALARM_ID, (int) id);
		startActivity(intent);
	}

	/**
	 * Asks before the alarm of the row is deleted.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		new AlertDialog.Builder(this).setTitle(R.string.delete_alarm).setMessage(R.string.delete_alarm_confirm)
				.setPositiveButton(R.string.ok, new DeleteAlarmListener(this, (int) id))
				.setNegativeButton(R.string.cancel, null).show();
		// Returning true consumes the long click, so no item click follows it.
		return true;
	}
}

package com.caldanix.deskclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Reads, stores and schedules the alarms. Row 0 of the table is the timer.
 */
public class AlarmUtils {

	static final String TABLE = "alarms";
	static final String ID = "_id";
	static final String ENABLED = "enabled";
	static final String HOUR = "hour";
	static final String MINUTES = "minutes";
	static final String SECONDS = "seconds";
	static final String DAYS_OF_WEEK = "daysofweek";
	static final String LABEL = "label";
	static final String CONFIRM_DISMISS = "confirm_dismiss";
	static final String CONFIRM_SNOOZE = "confirm_snooze";
	static final String SNOOZE_DURATION = "snooze_duration";
	static final String VOLUME = "volume";
	static final String ALERT = "alert";

	/** Observers of this uri hear of every change to the table. */
	static final Uri CONTENT_URI = Uri.parse("content://com.caldanix.deskclock/alarm");

	/** Extra of the AlarmReceiver intent: the id of the alarm to ring. */
	static final String ALARM_ID = "intent.extra.alarm_id";
	/** Extra holding a parcelled Alarm. */
	static final String ALARM_INTENT_EXTRA = "intent.extra.alarm";

	private static final String SNOOZE_ID = "snooze_id";
	private static final String SNOOZE_TIME = "snooze_time";

	private AlarmUtils() {
	}

	private static class AlarmDatabase extends SQLiteOpenHelper {
		AlarmDatabase(Context context) {
			super(context, "alarms.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY, " + ENABLED + " INTEGER, "
					+ HOUR + " INTEGER, " + MINUTES + " INTEGER, " + SECONDS + " INTEGER, " + DAYS_OF_WEEK
					+ " INTEGER, " + LABEL + " TEXT, " + CONFIRM_DISMISS + " INTEGER, " + CONFIRM_SNOOZE
					+ " INTEGER, " + SNOOZE_DURATION + " INTEGER, " + VOLUME + " INTEGER, " + ALERT + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static AlarmDatabase helper;
	private static Context helperContext;

	/**
	 * One open helper per application, so every caller shares the same connection.
	 */
	private static synchronized SQLiteDatabase database(Context context) {
		Context application = context.getApplicationContext();
		// Keyed by the application context, so activities, receivers and services all share one
		// helper.
		if (helper == null || helperContext != application) {
			helper = new AlarmDatabase(application);
			helperContext = application;
		}
		return helper.getWritableDatabase();
	}

	/**
	 * All alarms but the timer, in order of time of day.
	 */
	static Cursor getAlarmsCursor(Context context) {
		// The timer row 0 is left out. Rows are ordered by hour, minute, second: 7:05 before 7:30
		// before 19:00. The notification uri makes the list requery when changed() notifies.
		Cursor cursor = database(context).query(TABLE, null, ID + " <> ?", new String[] { "0" }, null, null,
				HOUR + ", " + MINUTES + ", " + SECONDS);
		cursor.setNotificationUri(context.getContentResolver(), CONTENT_URI);
		return cursor;
	}

	/**
	 * The stored alarm with this id, or null when there is none.
	 */
	public static Alarm getAlarm(Context context, int id) {
		Cursor cursor = database(context).query(TABLE, null, ID + " = ?", new String[] { String.valueOf(id) },
				null, null, null);
		try {
			// moveToFirst is false when no row matches, giving null.
			return cursor.moveToFirst() ? new Alarm(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores the alarm: a new row when no row has its id (id -1 takes a new id, which is written
	 * back to the alarm), else the row is updated. Then the next alert is scheduled.
	 *
	 * @return the time the alarm rings next, in milliseconds
	 */
	public static long setAlarm(Context context, Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put(ENABLED, alarm.enabled ? 1 : 0);
		values.put(HOUR, alarm.hour);
		values.put(MINUTES, alarm.minutes);
		values.put(SECONDS, alarm.seconds);
		values.put(DAYS_OF_WEEK, alarm.daysOfWeek.getMask());
		values.put(LABEL, alarm.label);
		values.put(CONFIRM_DISMISS, alarm.confirmDismiss ? 1 : 0);
		values.put(CONFIRM_SNOOZE, alarm.confirmSnooze ? 1 : 0);
		values.put(SNOOZE_DURATION, alarm.snoozeDuration);
		values.put(VOLUME, alarm.volume);
		values.put(ALERT, alarm.alert == null ? null : alarm.alert.toString());

		SQLiteDatabase db = database(context);
		String[] args = new String[] { String.valueOf(alarm.id) };
		// update returns the number of rows changed. 0 means the id is stored nowhere, so the row
		// is inserted keeping that id. With id -1, _id is left out and SQLite picks the next
		// rowid.
		if (alarm.id == -1 || db.update(TABLE, values, ID + " = ?", args) == 0) {
			if (alarm.id != -1) {
				values.put(ID, alarm.id);
			}
			// insert returns the new rowid as a long, or -1 when the insert fails.
			alarm.id = (int) db.insert(TABLE, null, values);
		}
		changed(context);
		// The returned time is computed whether or not the alarm is enabled.
		return calculateAlarm(alarm.hour, alarm.minutes, alarm.seconds, alarm.daysOfWeek).getTimeInMillis();
	}

	public static void enableAlarm(Context context, int id, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put(ENABLED, enabled ? 1 : 0);
		database(context).update(TABLE, values, ID + " = ?", new String[] { String.valueOf(id) });
		changed(context);
	}

	public static void deleteAlarm(Context context, int id) {
		database(context).delete(TABLE, ID + " = ?", new String[] { String.valueOf(id) });
		disableSnoozeAlert(context, id);
		changed(context);
	}

	/**
	 * Reschedules after a change of the table and tells its observers.
	 */
	private static void changed(Context context) {
		setNextAlert(context);
		context.getContentResolver().notifyChange(CONTENT_URI, null);
	}

	/**
	 * The next time the alarm rings, strictly after now. Without repeat days that is the next
	 * occurrence of the time of day; with them, the first set day from then on.
	 */
	public static Calendar calculateAlarm(int hour, int minutes, int seconds, RepeatDays daysOfWeek) {
		Calendar c = Calendar.getInstance();
		long now = System.currentTimeMillis();
		c.setTimeInMillis(now);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, seconds);
		// Cleared so an alarm time equal to now compares as not after now and moves a day. At
		// 08:00:30, an alarm at 08:00:00 goes to tomorrow 08:00.
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= now) {
			// Adding days keeps the time of day and rolls into the next month or year as needed.
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		int addDays = daysOfWeek.nextDayIndex(c);
		if (addDays > 0) {
			c.add(Calendar.DAY_OF_YEAR, addDays);
		}
		return c;
	}

	/**
	 * Keeps a snoozed alarm to ring again at the given time.
	 */
	static void saveSnoozeAlert(Context context, int id, long time) {
		// Only one snooze is kept; a new one overwrites the last id and time. commit writes at
		// once, so setNextAlert reads the new values.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SNOOZE_ID, id)
				.putLong(SNOOZE_TIME, time).commit();
		setNextAlert(context);
	}

	/**
	 * Drops the snooze of the alarm with this id, if it has one.
	 */
	static void disableSnoozeAlert(Context context, int id) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A snooze held by another alarm is kept.
		if (prefs.getInt(SNOOZE_ID, -1) == id) {
			prefs.edit().remove(SNOOZE_ID).remove(SNOOZE_TIME).commit();
		}
	}

	/**
	 * Schedules AlarmReceiver at the earliest enabled alarm (the timer and a snoozed alarm
	 * included), or cancels it when none is left, and writes the next alarm for the clock screen.
	 */
	static void setNextAlert(Context context) {
		// -1 means nothing to schedule. The timer row counts like any enabled alarm.
		int nextId = -1;
		long nextTime = Long.MAX_VALUE;
		Cursor cursor = database(context).query(TABLE, null, ENABLED + " = ?", new String[] { "1" }, null,
				null, null);
		try {
			while (cursor.moveToNext()) {
				Alarm alarm = new Alarm(cursor);
				long time = calculateAlarm(alarm.hour, alarm.minutes, alarm.seconds, alarm.daysOfWeek)
						.getTimeInMillis();
				// Strictly less, so on a tie the first row read wins.
				if (time < nextTime) {
					nextTime = time;
					nextId = alarm.id;
				}
			}
		} finally {
			cursor.close();
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int snoozeId = prefs.getInt(SNOOZE_ID, -1);
		long snoozeTime = prefs.getLong(SNOOZE_TIME, Long.MAX_VALUE);
		// The snooze wins only when strictly earlier than every enabled alarm.
		if (snoozeId != -1 && snoozeTime < nextTime) {
			nextTime = snoozeTime;
			nextId = snoozeId;
		}

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmReceiver.class);
		String formatted = "";
		if (nextId == -1) {
			// Same component and request code 0 make this match the scheduled PendingIntent, since
			// extras are ignored in matching. cancel therefore removes it.
			alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			intent.putExtra(ALARM_ID, nextId);
			// set replaces an earlier wake-up for the same PendingIntent, so at most one is
			// pending. FLAG_UPDATE_CURRENT puts the new id into it.
			alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime,
					PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			// Gives "Mon 07:30" in 24-hour format, else "Mon 7:30 AM".
			formatted = DateFormat.format(AppPrefs.is24HourFormat(context) ? "E kk:mm" : "E h:mm aa", nextTime)
					.toString();
		}
		// An empty string when nothing is scheduled.
		Settings.System.putString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, formatted);
	}
}

/*
 * Holds one alarm's settings and converts them between three forms: defaults at the current time,
 * a database row read through a Cursor, and a Parcel for passing in intents. Booleans are kept as
 * 1 or 0 in both rows and parcels. The Parcel constructor and writeToParcel must use the same
 * field order.
 */
package com.caldanix.deskclock;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * One alarm as stored in a row of the alarms table; id 0 is the timer.
 */
public class Alarm implements Parcelable {

	/**
	 * Android finds this static field by name when it rebuilds alarms from a Parcel.
	 */
	public static final AlarmCreator CREATOR = new AlarmCreator();

	/** -1 until the alarm is stored. */
	public int id;
	public boolean enabled;
	public int hour, minutes, seconds;
	public RepeatDays daysOfWeek;
	public String label;
	public boolean confirmDismiss, confirmSnooze;
	public int snoozeDuration;
	/** 0..10, the volume the klaxon ramps up to. */
	public int volume;
	/** The sound to play; null plays the default alarm sound. */
	public Uri alert;

	/**
	 * A new alarm at the current time.
	 */
	public Alarm() {
		// -1 marks the alarm as not stored yet. Fields not set here keep their Java defaults:
		// disabled, seconds 0, no confirmations and a null alert.
		id = -1;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		hour = c.get(Calendar.HOUR_OF_DAY);
		minutes = c.get(Calendar.MINUTE);
		daysOfWeek = new RepeatDays(0);
		label = "";
		snoozeDuration = 10;
		volume = 10;
	}

	public Alarm(Cursor c) {
		id = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.ID));
		// Only the value 1 reads as true, so any other stored integer, such as 2, reads as false.
		enabled = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.ENABLED)) == 1;
		hour = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.HOUR));
		minutes = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.MINUTES));
		seconds = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.SECONDS));
		daysOfWeek = new RepeatDays(c.getInt(c.getColumnIndexOrThrow(AlarmUtils.DAYS_OF_WEEK)));
		label = c.getString(c.getColumnIndexOrThrow(AlarmUtils.LABEL));
		confirmDismiss = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.CONFIRM_DISMISS)) == 1;
		confirmSnooze = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.CONFIRM_SNOOZE)) == 1;
		snoozeDuration = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.SNOOZE_DURATION));
		volume = c.getInt(c.getColumnIndexOrThrow(AlarmUtils.VOLUME));
		String alertString = c.getString(c.getColumnIndexOrThrow(AlarmUtils.ALERT));
		// A NULL column leaves alert null instead of being parsed.
		alert = alertString == null ? null : Uri.parse(alertString);
	}

	public Alarm(Parcel p) {
		// Reads must follow the exact order and types of writeToParcel; shifting one field would
		// misread every field after it.
		id = p.readInt();
		enabled = p.readInt() == 1;
		hour = p.readInt();
		minutes = p.readInt();
		seconds = p.readInt();
		daysOfWeek = new RepeatDays(p.readInt());
		label = p.readString();
		confirmDismiss = p.readInt() == 1;
		confirmSnooze = p.readInt() == 1;
		snoozeDuration = p.readInt();
		volume = p.readInt();
		alert = p.readParcelable(null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeInt(enabled ? 1 : 0);
		p.writeInt(hour);
		p.writeInt(minutes);
		p.writeInt(seconds);
		// The repeat days travel as their integer mask and are rebuilt with new RepeatDays when
		// read back.
		p.writeInt(daysOfWeek.getMask());
		p.writeString(label);
		p.writeInt(confirmDismiss ? 1 : 0);
		p.writeInt(confirmSnooze ? 1 : 0);
		p.writeInt(snoozeDuration);
		p.writeInt(volume);
		p.writeParcelable(alert, flags);
	}
}

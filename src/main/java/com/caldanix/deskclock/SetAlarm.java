/*
 * Loads the alarm named by the id extra, or a fresh Alarm when the extra is missing, into the
 * preference widgets. The time is kept in the hour, minutes and seconds fields and shown as the
 * summary of the time preference. A click on that preference opens a time picker, whose result
 * replaces those fields. saveAlarm builds a new Alarm from the widgets and the fields, passes it
 * to AlarmUtils.setAlarm and takes back its id. The save, cancel and delete buttons drive their
 * own listeners.
 */
package com.caldanix.deskclock;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Edits one alarm: its time, label, repeat days, sound and own flags.
 */
public class SetAlarm extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener {

	/** Extra with the id of the alarm to edit; without it a new alarm is edited. */
	static final String ALARM_ID = "alarm_id";

	CheckBoxPreference togglePreference;
	/**
	 * Holds -1 while the edited alarm has never been saved. After each save, it holds the id left
	 * in the saved Alarm.
	 */
	int alarmId;

	private Preference timePreference;
	private EditTextPreference labelPreference;
	private RepeatPreference repeatPreference;
	private AlarmPreference alarmPreference;
	private CheckBoxPreference confirmDismissPreference;
	private CheckBoxPreference confirmSnoozePreference;
	private ListPreference snoozeDurationPreference;
	private ListPreference volumePreference;
	/**
	 * Seconds from a loaded alarm are kept only until the picker is used, because onTimeSet sets
	 * them to zero.
	 */
	private int hour, minutes, seconds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_alarm);
		addPreferencesFromResource(R.xml.alarm_prefs);

		togglePreference = (CheckBoxPreference) findPreference("on");
		timePreference = findPreference("time");
		labelPreference = (EditTextPreference) findPreference("label");
		labelPreference.setOnPreferenceChangeListener(new SetAlarmSummaryListener(this));
		repeatPreference = (RepeatPreference) findPreference("setRepeat");
		alarmPreference = (AlarmPreference) findPreference("alarm");
		confirmDismissPreference = (CheckBoxPreference) findPreference("confirm_dismiss");
		confirmSnoozePreference = (CheckBoxPreference) findPreference("confirm_snooze");
		snoozeDurationPreference = (ListPreference) findPreference("snooze_duration");
		volumePreference = (ListPreference) findPreference("volume");

		AlarmClearCheckedListener clearChecked = new AlarmClearCheckedListener(this);
		alarmPreference.setOnPreferenceChangeListener(clearChecked);
		confirmDismissPreference.setOnPreferenceChangeListener(clearChecked);
		confirmSnoozePreference.setOnPreferenceChangeListener(clearChecked);
		snoozeDurationPreference.setOnPreferenceChangeListener(clearChecked);
		volumePreference.setOnPreferenceChangeListener(clearChecked);

		alarmId = getIntent().getIntExtra(ALARM_ID, -1);
		Alarm alarm = alarmId == -1 ? new Alarm() : AlarmUtils.getAlarm(this, alarmId);
		// A new alarm is switched on, so saving it right away sets it.
		togglePreference.setChecked(alarmId == -1 || alarm.enabled);
		labelPreference.setText(alarm.label);
		labelPreference.setSummary(alarm.label);
		repeatPreference.setDays(alarm.daysOfWeek);
		alarmPreference.setAlert(alarm.alert);
		confirmDismissPreference.setChecked(alarm.confirmDismiss);
		confirmSnoozePreference.setChecked(alarm.confirmSnooze);
		// The list preferences hold strings. saveAlarm parses them back with Integer.parseInt, so
		// every list value must be a decimal number.
		snoozeDurationPreference.setValue(String.valueOf(alarm.snoozeDuration));
		volumePreference.setValue(String.valueOf(alarm.volume));
		hour = alarm.hour;
		minutes = alarm.minutes;
		seconds = alarm.seconds;
		updateTime();

		findViewById(R.id.alarm_save).setOnClickListener(new SaveAndFinishListener(this));
		findViewById(R.id.alarm_cancel).setOnClickListener(new CancelClickListener(this));
		findViewById(R.id.alarm_delete).setOnClickListener(new DeleteClickListener(this));
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference == timePreference) {
			// The picker opens on the current fields and follows the app's 24 hour setting rather
			// than the system's.
			new TimePickerDialog(this, this, hour, minutes, AppPrefs.is24HourFormat(this)).show();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		hour = hourOfDay;
		minutes = minute;
		// The picker has no seconds field, so a picked time always starts on the minute.
		seconds = 0;
		updateTime();
	}

	private void updateTime() {
		Calendar calendar = Calendar.getInstance();
		// Only the hour and minute are set, and the date stays today's, which the pattern does not
		// show. With 24 hours off, hour 18 and minute 30 show as 6:30 with the PM marker.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minutes);
		timePreference.setSummary(DateFormat.format(AppPrefs.is24HourFormat(this) ? "kk:mm" : "h:mm aa", calendar));
	}

	/**
	 * Stores the alarm as shown; a new alarm takes its id here.
	 */
	void saveAlarm() {
		Alarm alarm = new Alarm();
		alarm.id = alarmId;
		alarm.enabled = togglePreference.isChecked();
		alarm.hour = hour;
		alarm.minutes = minutes;
		alarm.seconds = seconds;
		alarm.daysOfWeek = repeatPreference.getDays();
		alarm.label = labelPreference.getText();
		alarm.alert = alarmPreference.getAlert();
		alarm.confirmDismiss = confirmDismissPreference.isChecked();
		alarm.confirmSnooze = confirmSnoozePreference.isChecked();
		alarm.snoozeDuration = Integer.parseInt(snoozeDurationPreference.getValue());
		alarm.volume = Integer.parseInt(volumePreference.getValue());
		// The returned time is used only for the toast, and only when the alarm is enabled.
		long time = AlarmUtils.setAlarm(this, alarm);
		alarmId = alarm.id;
		if (alarm.enabled) {
			AlarmClock.popAlarmSetToast(this, time);
		}
	}

	/**
	 * Asks before the alarm is deleted.
	 */
	void confirmDelete() {
		// OK hands over to DeleteAndFinishListener. Cancel has no listener and only closes the
		// dialog.
		new AlertDialog.Builder(this).setTitle(R.string.delete_alarm).setMessage(R.string.delete_alarm_confirm)
				.setPositiveButton(R.string.ok, new DeleteAndFinishListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}
}

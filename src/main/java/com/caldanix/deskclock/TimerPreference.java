package com.caldanix.deskclock;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;

/**
 * Timer settings: the label, sound and on/off toggle of alarm 0, saved with the Save button.
 */
public class TimerPreference extends PreferenceActivity {

	CheckBoxPreference togglePreference;

	private EditTextPreference labelPreference;
	private AlarmPreference alertPreference;
	private Alarm alarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_preference);
		addPreferencesFromResource(R.xml.timer_preferences);

		labelPreference = (EditTextPreference) findPreference("timer_label");
		alertPreference = (AlarmPreference) findPreference("timer_alert");
		togglePreference = (CheckBoxPreference) findPreference("timer_on");

		// The same id 0 that Timer starts.
		alarm = AlarmUtils.getAlarm(this, 0);
		if (alarm == null) {
			// No timer was ever started: a new, disabled one-shot alarm 0.
			alarm = new Alarm();
			alarm.id = 0;
		}
		// For a new alarm these are the Alarm defaults.
		labelPreference.setText(alarm.label);
		alertPreference.setAlert(alarm.alert);
		togglePreference.setChecked(alarm.enabled);

		// A separate listener instance for each preference.
		labelPreference.setOnPreferenceChangeListener(new TimerClearCheckedListener(this));
		alertPreference.setOnPreferenceChangeListener(new TimerClearCheckedListener(this));

		findViewById(R.id.timer_save).setOnClickListener(new TimerSaveClickListener(this));
		findViewById(R.id.timer_cancel).setOnClickListener(new TimerCancelClickListener(this));
	}

	/**
	 * Stores the edited label, sound and toggle in alarm 0.
	 */
	void saveTimer() {
		// Only label, sound and toggle change; the end time and repeat days stay as stored.
		alarm.label = labelPreference.getText();
		alarm.alert = alertPreference.getAlert();
		alarm.enabled = togglePreference.isChecked();
		// Stores alarm 0, so Timer sees the change on its next updateViews.
		AlarmUtils.setAlarm(this, alarm);
	}
}

package com.caldanix.deskclock;

import android.preference.Preference;

/**
 * Sets the summary on a preference whenever it is changed.
 */
class SetAlarmSummaryListener implements Preference.OnPreferenceChangeListener {

	private final SetAlarm setAlarm;
	
	SetAlarmSummaryListener(SetAlarm setAlarm) {
		this.setAlarm = setAlarm;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Set the summary based on the new value.
        preference.setSummary((String) newValue);
        // Returning true accepts the change; newValue must be a String or the cast above throws.
        return true;
	}
}

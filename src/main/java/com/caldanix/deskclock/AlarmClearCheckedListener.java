/*
 * Clears the alarm screen's toggle preference whenever a preference using this listener changes,
 * and still accepts the change.
 */
package com.caldanix.deskclock;

import android.preference.Preference;

/**
 * Unchecks the alarm's toggle preference when a preference changes.
 */
class AlarmClearCheckedListener implements Preference.OnPreferenceChangeListener {

	private final SetAlarm setAlarm;
	
	AlarmClearCheckedListener(SetAlarm setAlarm) {
		this.setAlarm = setAlarm;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		setAlarm.togglePreference.setChecked(false);
        // Returning true lets the new value be stored.
        return true;
	}
}

/*
 * Unchecks the timer preference's toggle when a preference using this listener changes.
 */
package com.caldanix.deskclock;

import android.preference.Preference;

/**
 * Unchecks the timer's toggle preference when a preference changes.
 */
class TimerClearCheckedListener implements Preference.OnPreferenceChangeListener {

	private final TimerPreference preference;
	
	TimerClearCheckedListener(TimerPreference preference) {
		this.preference = preference;
	}
	
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		preference.togglePreference.setChecked(false);
        // Returning true keeps the new value.
        return true;
	}
}

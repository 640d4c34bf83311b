/*
 * Preference click handler that opens the ThemeManager activity from the Preferences activity and
 * returns false, so the click is reported as not handled.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.preference.Preference;

import com.caldanix.deskclock.theme.ThemeManager;

class ThemePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    ThemePreferenceClickListener(Preferences p) {
        preferences = p;
    }

    public boolean onPreferenceClick(Preference preference) {
    	preferences.startActivity(new Intent(preferences, ThemeManager.class));
    	return false;
    }
}

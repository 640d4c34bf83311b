/*
 * Preference click handler that opens the FAQ activity from the Preferences activity and returns
 * false, reporting the click as not handled.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.preference.Preference;

class FaqPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    FaqPreferenceClickListener(Preferences p) {
        preferences = p;
    }

    public boolean onPreferenceClick(Preference preference) {
    	preferences.startActivity(new Intent(preferences, FAQ.class));
    	return false;
    }
}

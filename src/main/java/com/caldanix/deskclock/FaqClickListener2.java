package com.caldanix.deskclock;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the FAQ screen from a preference click.
 */
class FaqClickListener2 implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    FaqClickListener2(Preferences p) {
        preferences = p;
    }

    public boolean onPreferenceClick(Preference preference) {
    	preferences.startActivity(new Intent(preferences, FAQ.class));
    	return false;
    }
}

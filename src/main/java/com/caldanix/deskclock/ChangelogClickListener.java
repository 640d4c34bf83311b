/*
 * Preference click handler that builds the changelog dialog on the Preferences activity and shows
 * it, printing any exception instead of letting it escape.
 */
package com.caldanix.deskclock;

import android.preference.Preference;

class ChangelogClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    ChangelogClickListener(Preferences p) {
        preferences = p;
    }

    public boolean onPreferenceClick(Preference preference) {
    	try {
    		ChangelogDialog.createChangelogDialog(preferences).show();
    	} catch (Exception e){
    		e.printStackTrace();
    	}
        return false;
    }
}

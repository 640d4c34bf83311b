/*
 * Preference click handler that builds and shows the feedback dialog on the Preferences activity,
 * printing any exception's stack trace instead of propagating it.
 */
package com.caldanix.deskclock;

import android.preference.Preference;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    FeedbackClickListener(Preferences p) {
        preferences = p;
    }

    public boolean onPreferenceClick(Preference preference) {
    	try {
    		FeedbackDialog.createFeedbackDialog(preferences).show();
    	} catch (Exception e){
    		e.printStackTrace();
    	}
        return false;
    }
}

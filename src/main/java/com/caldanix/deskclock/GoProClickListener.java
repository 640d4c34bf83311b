/*
 * Opens a market search for the app's name followed by " Pro", URL-encoded, through
 * DeskClock.startIntentSafely.
 */
package com.caldanix.deskclock;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the market search for the pro edition of this app.
 */
class GoProClickListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    GoProClickListener(Preferences p) {
        preferences = p;
    }

    public boolean onPreferenceClick(Preference preference) {
        Intent market = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://market.android.com/search?q=" + Uri.encode(preferences.getString(R.string.app_name) + " Pro")));
        DeskClock.startIntentSafely(preferences, market);
        // Returning false marks the click as not handled, so the preference's default click
        // handling still runs.
        return false;
    }
}

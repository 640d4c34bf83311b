/*
 * Dismiss listener that writes the whole selected-hours array through AppPrefs.setChimeHours on
 * any dismissal, so the array needs at least 24 entries.
 */
package com.caldanix.deskclock;

import android.content.DialogInterface;

class SaveOnDismissListener implements DialogInterface.OnDismissListener {
    final Preferences preferences;

    private final boolean[] selected;
    
    SaveOnDismissListener(Preferences p, boolean[] sel) {
        preferences = p;
        selected = sel;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppPrefs.setChimeHours(selected, preferences);
	}

}

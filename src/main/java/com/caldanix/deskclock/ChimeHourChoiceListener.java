/*
 * Multi-choice listener that copies each tick into the array it was given, at index which, without
 * saving; persisting that array is left to its holder.
 */
package com.caldanix.deskclock;

import android.content.DialogInterface;

class ChimeHourChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final Preferences preferences;

    private final boolean[] selected;
    
    ChimeHourChoiceListener(Preferences p, boolean[] sel) {
        preferences = p;
        selected = sel;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    	selected[which] = isChecked;
    }
}

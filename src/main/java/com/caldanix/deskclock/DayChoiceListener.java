package com.caldanix.deskclock;

import android.content.DialogInterface;

/**
 * Writes each checkbox change into the shared array, which is then saved on dismiss.
 */
class DayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final Preferences preferences;

    private final boolean[] selected;
    
    DayChoiceListener(Preferences p, boolean[] sel) {
        preferences = p;
        selected = sel;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    	selected[which] = isChecked;
    }
}

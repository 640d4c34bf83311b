/*
 * Dialog button listener that calls openMarketSearch on the Preferences activity, whichever button
 * was pressed.
 */
package com.caldanix.deskclock;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Preferences preferences;

    ConfirmClickListener(Preferences p) {
        preferences = p;
    }

    public void onClick(DialogInterface dialog, int which) {
        preferences.openMarketSearch();
    }
}

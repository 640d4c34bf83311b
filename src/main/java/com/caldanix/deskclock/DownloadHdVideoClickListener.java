/*
 * When the dialog button is pressed, it asks the market to show the high resolution video package,
 * starting the intent through DeskClock.startIntentSafely with the context kept at construction.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the market page of the HD default video background.
 */
class DownloadHdVideoClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    DownloadHdVideoClickListener(Context c) {
        context = c;
    }

    public void onClick(DialogInterface dialog, int which) {
        DeskClock.startIntentSafely(context,
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Preferences.VIDEO_HIRES_PACKAGE)));
    }
}

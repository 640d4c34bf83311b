package com.caldanix.deskclock;

import android.view.View;

/**
 * Long press starts the screensaver and consumes the event by returning true.
 */
class DeskClockDialogLongPressListener implements View.OnLongClickListener {
    final DeskClock deskClock;

    DeskClockDialogLongPressListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public boolean onLongClick(View view) {
        deskClock.enterScreensaver();
        return true;
    }
}

package com.caldanix.deskclock;

import android.view.View;

/**
 * A long press starts the screensaver, and returning true consumes the press so no click follows.
 */
class DeskClockLongPressListener implements View.OnLongClickListener {
    final DeskClock deskClock;

    DeskClockLongPressListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public boolean onLongClick(View view) {
        deskClock.enterScreensaver();
        return true;
    }
}

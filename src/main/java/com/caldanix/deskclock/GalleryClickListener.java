/*
 * Click handler that vibrates for 30 ms, asks DeskClock to show the slide show, and then closes
 * the menu.
 */
package com.caldanix.deskclock;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    GalleryClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.showSlideShow();
        deskClock.hideMenu();
    }
}

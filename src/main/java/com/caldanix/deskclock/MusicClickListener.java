/*
 * Click handler that vibrates for 30 ms, asks DeskClock to launch the music player, and then
 * closes the menu.
 */
package com.caldanix.deskclock;

import android.view.View;

class MusicClickListener implements View.OnClickListener {
    final DeskClock deskClock;

    MusicClickListener(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void onClick(View v) {
        deskClock.vibrator.vibrate(30);
        deskClock.launchMusicPlayer();
        deskClock.hideMenu();
    }
}

package com.caldanix.deskclock;

/**
 * Plays deskClock.weatherReport's video, read when the runnable runs rather than when it was posted.
 */
class DeskClockRefreshRunnable implements Runnable {
    final DeskClock deskClock;

    DeskClockRefreshRunnable(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void run() {
        deskClock.playWeatherVideo(deskClock.weatherReport);
    }
}

/*
 * Runnable that redraws the FlipClock's minute display from the mMinute value it reads at run
 * time.
 */
package com.caldanix.deskclock;

class FlipClockRefreshRunnable implements Runnable {
    final FlipClock flipClock;

    FlipClockRefreshRunnable(FlipClock flipClock) {
        this.flipClock = flipClock;
    }

    @Override
    public void run() {
        flipClock.setMinuteDisplay(flipClock.mMinute);
    }
}

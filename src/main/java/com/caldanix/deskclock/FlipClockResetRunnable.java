/*
 * Runnable that calls findViews on the FlipClock and then refreshTime, in that order.
 */
package com.caldanix.deskclock;

class FlipClockResetRunnable implements Runnable {
    final FlipClock flipClock;

    FlipClockResetRunnable(FlipClock flipClock) {
        this.flipClock = flipClock;
    }

    @Override
    public void run() {
        flipClock.findViews();
        flipClock.refreshTime();
    }
}

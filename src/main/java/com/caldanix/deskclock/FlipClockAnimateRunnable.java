package com.caldanix.deskclock;

/**
 * Redraws the hour display, with or without animation as fixed at construction.
 */
class FlipClockAnimateRunnable implements Runnable {
    private final boolean animate;
    final FlipClock flipClock;

    FlipClockAnimateRunnable(FlipClock flipClock, boolean animate) {
        this.flipClock = flipClock;
        this.animate = animate;
    }

    @Override
    public void run() {
        flipClock.setHourDisplay(flipClock.mHour, animate);
    }
}

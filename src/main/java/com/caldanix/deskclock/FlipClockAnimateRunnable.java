package com.caldanix.deskclock;

/**
 * Redraws the hour display, in the 12- or 24-hour form fixed at construction.
 */
class FlipClockAnimateRunnable implements Runnable {
    private final boolean is24Hour;
    final FlipClock flipClock;

    FlipClockAnimateRunnable(FlipClock flipClock, boolean is24Hour) {
        this.flipClock = flipClock;
        this.is24Hour = is24Hour;
    }

    @Override
    public void run() {
        flipClock.setHourDisplay(flipClock.mHour, is24Hour);
    }
}

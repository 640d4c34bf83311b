package com.caldanix.deskclock;

/**
 * Applies deskClock.pendingMode, read when the runnable runs rather than when it was posted.
 */
class DeskClockRefreshRunnable implements Runnable {
    final DeskClock deskClock;

    DeskClockRefreshRunnable(DeskClock deskClock) {
        super();
        this.deskClock = deskClock;
    }

    @Override
    public void run() {
        DeskClock.access$2200(deskClock, deskClock.pendingMode);
    }
}

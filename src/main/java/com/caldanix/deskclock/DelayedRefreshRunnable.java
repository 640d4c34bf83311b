/*
 * Runnable that, when run, asks the owner receiver's clock to refresh its time.
 */
package com.caldanix.deskclock;

class DelayedRefreshRunnable implements Runnable {
    final FlipClockTimeReceiver owner;

    DelayedRefreshRunnable(FlipClockTimeReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clock.refreshTime();
    }
}

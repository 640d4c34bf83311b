package com.caldanix.deskclock;

/**
 * Refreshes the owner's clock when the runnable runs.
 */
class DelayedRefreshRunnable implements Runnable {
    final RefreshOwner owner;

    DelayedRefreshRunnable(RefreshOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.clock.refreshTime();
    }
}

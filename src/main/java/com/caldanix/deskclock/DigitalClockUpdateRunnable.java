/*
 * Runnable posted by the time receiver that redraws the DigitalClock's time on the handler's
 * thread.
 */
package com.caldanix.deskclock;

class DigitalClockUpdateRunnable implements Runnable {
    final DigitalClockTimeReceiver receiver;

    DigitalClockUpdateRunnable(DigitalClockTimeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.digitalClock.updateTime();
    }
}

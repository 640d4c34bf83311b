package com.caldanix.deskclock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds the application's cpu wake lock.
 */
class WakeLockManager {

	private static PowerManager.WakeLock wakeLock;
	
    /**
     * Force the CPU to turn on, even if the screen is off.
     */
    static void acquireWakeLock(Context context) {
    	AlarmLog.verbose("Acquiring cpu wake lock");
        // Only one lock is held; repeat calls while it is held do nothing.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it on briefly
            // after release.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | 
            		PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "AlarmClock");
            wakeLock.acquire();
        }
    }

    
    /**
     * Releases the wake lock so the CPU is allowed to sleep.
     */
    static void releaseWakeLock() {
    	AlarmLog.verbose("Releasing cpu wake lock");
        if (wakeLock != null) {
            wakeLock.release();
            // Cleared so the next acquire creates a fresh lock.
            wakeLock = null;
        }
    }
}

/*
 * Tracks at most one toast in a static field: replaceToast cancels the previous one before storing
 * the new one, and cancelToast cancels and forgets it.
 */
package com.caldanix.deskclock;

import android.widget.Toast;

public class ToastManager {
    private ToastManager() {
    }
    
    private static Toast currentToast = null;

    /**
     * Only stores the toast; the caller shows it.
     */
    public static void replaceToast(Toast toast) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = toast;
    }

    public static void cancelToast() {
        if (currentToast != null) {
        	currentToast.cancel();
        }
        currentToast = null;
    }
}

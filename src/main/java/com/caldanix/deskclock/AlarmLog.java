/*
 * Thin wrapper over android.util.Log that writes verbose and error messages, the latter optionally
 * with an exception's stack trace, under the single tag "AlarmClock".
 */
package com.caldanix.deskclock;

import android.util.Log;

class AlarmLog {
    static final boolean DEBUG = false;

    public static final String TAG = "AlarmClock";

    static void verbose(String message) {
        Log.v(TAG, message);
    }
    
    static void error(String message) {
        Log.e(TAG, message);
    }
    
    static void errorWithException(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}

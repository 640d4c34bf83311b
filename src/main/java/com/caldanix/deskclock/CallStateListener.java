package com.caldanix.deskclock;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Stops the alarm when a call comes in.
 */
class CallStateListener extends PhoneStateListener {
	
	final AlarmKlaxon klaxon;
	
	CallStateListener(AlarmKlaxon klaxon) {
		this.klaxon = klaxon;
	}
	
    /**
     * Called when the state of the phone has changed
     * @param state One of the following: Call state (cellular)
     * CALL_STATE_RINGING, CALL_STATE_OFFHOOK, CALL_STATE_IDLE
     */
    @Override
    public void onCallStateChanged(int state, String ignored) {
        // Starting while ringing and staying ringing keeps it going; only a move to a different
        // non-idle state stops it.
        if (state != TelephonyManager.CALL_STATE_IDLE
                && state != klaxon.initialCallState) {
            // The call state changed away from idle and from the state the klaxon
            // started with, so stop the klaxon.
        	klaxon.sendKillBroadcast(klaxon.alarm);
            klaxon.stopSelf();
        }
    }
    
};

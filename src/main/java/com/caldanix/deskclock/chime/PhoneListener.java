package com.caldanix.deskclock.chime;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PhoneListener extends PhoneStateListener {
	final ChimeService service;

	PhoneListener(ChimeService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String ignored) {

		// The user might already be in a call when the hourly chime
		// starts. Only stop the service if the state changes to a
		// non-idle state different from the one at start.
		if (state != TelephonyManager.CALL_STATE_IDLE && state != service.callState) {
			service.stopSelf();
		}
	}
}

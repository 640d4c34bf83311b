package com.caldanix.deskclock;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the klaxon's kill timeout and volume updates.
 */
class KlaxonHandler extends Handler {

	final AlarmKlaxon klaxon;

	KlaxonHandler(AlarmKlaxon klaxon) {
    	this.klaxon = klaxon;
    }
    
    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
            // Code 1000 is the kill timeout: broadcast with the carried alarm, then stop the
            // service.
            case 1000:
                // Use Alarm object passed in message, so we don't have to get it from db again.
                klaxon.sendKillBroadcast((Alarm) m.obj);
                klaxon.stopSelf();
                break;
                
            case 1001:
	           	// Ignored once playback has stopped or the player has been released.
	           	if (klaxon.playing && klaxon.mediaPlayer != null && m != null) {
	        		float volume = (Float) m.obj;
	                klaxon.mediaPlayer.setVolume(volume, volume);
	                if (volume < 1.0f && klaxon.alarm != null && volume < klaxon.alarm.volume / 10.0f) {
	                	// Still below the alarm's volume setting, so apply a scaled-up volume.
	            		float noRampVol = Math.min(1.0f, volume / 0.7f);
	                    klaxon.applyVolume(noRampVol);
	                }
	        	}
	           	break;
        }
    }
};

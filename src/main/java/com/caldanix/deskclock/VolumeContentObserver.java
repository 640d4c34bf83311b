/*
 * Keeps a volume seekbar in step with the system volume setting of the controller's stream when
 * that setting changes outside the seekbar.
 */
package com.caldanix.deskclock;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * Updates the seekbar if volume changes unexpectedly.
 */
class VolumeContentObserver extends ContentObserver {

	final VolumeController volumeController;

	VolumeContentObserver(VolumeController volumeController, Handler handler) {
    	// Change callbacks are delivered through the given handler.
    	super(handler);
    	this.volumeController = volumeController;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (volumeController.seekBar != null) { 
            // Reads the setting at the stream's index; a missing value reads as 0.
            volumeController.seekBar.setProgress(
                    Settings.System.getInt(volumeController.context.getContentResolver(), 
                    		Settings.System.VOLUME_SETTINGS[volumeController.streamType], 0));
        }
    }
};

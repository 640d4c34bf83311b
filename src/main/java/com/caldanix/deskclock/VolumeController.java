/*
 * Ties a seekbar to one audio stream's volume: dragging sets the stream volume, and letting go
 * plays a sample ringtone. The seekbar range is the stream's volume levels and it starts at the
 * current level, which is also kept for restoreVolume. A content observer mirrors outside changes
 * back into the seekbar until release unregisters it.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.SeekBar;

/**
 * This class lets you control the volume and play a sample ringtone as you drag the seekbar.
 */
public class VolumeController implements SeekBar.OnSeekBarChangeListener, Runnable {

	final VolumePreference preference;
	
    int streamType;
    SeekBar seekBar;
    Context context;

    private Ringtone ringtone;
    private AudioManager audioManager;
    private int originalVolume;
    /**
     * Latest requested volume, applied by run.
     */
    private int pendingVolume;
    private Handler handler;
    private ContentObserver volumeObserver;

    public VolumeController(VolumePreference preference, Context c, SeekBar s, int streamType) {
    	this.preference = preference;
        handler = new Handler();
        volumeObserver = new VolumeContentObserver(this, handler);
        context = c;
        audioManager = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
        this.streamType = streamType;
        seekBar = s;
        // Registers the observer, so release must be called to unregister it.
        initSeekBar(s);
    }

    private void initSeekBar(SeekBar seekBar) {
        // Progress values are used directly as stream volume levels, from 0 to the stream's maximum.
        seekBar.setMax(audioManager.getStreamMaxVolume(streamType));
        originalVolume = audioManager.getStreamVolume(streamType);
        seekBar.setProgress(originalVolume);
        seekBar.setOnSeekBarChangeListener(this);

        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.VOLUME_SETTINGS[streamType]),
                false, volumeObserver);

        // The notification stream plays the default notification sound; every other stream plays
        // the default ringtone.
        ringtone = RingtoneManager.getRingtone(context, streamType == AudioManager.STREAM_NOTIFICATION ? 
        		Settings.System.DEFAULT_NOTIFICATION_URI : Settings.System.DEFAULT_RINGTONE_URI);
        if (ringtone != null) {
            ringtone.setStreamType(streamType);
        }
    }

    public void release() {
        stopRingtone();
        context.getContentResolver().unregisterContentObserver(volumeObserver);
        seekBar.setOnSeekBarChangeListener(null);
    }

    public void restoreVolume() {
        audioManager.setStreamVolume(streamType, originalVolume, 0);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Only user drags change the volume; setProgress calls from the observer pass false and do
        // not loop back.
        if (fromTouch) {
            scheduleVolume(progress);
        }
    }

    private void scheduleVolume(int progress) {
        pendingVolume = progress;
        // Removing the queued run first keeps at most one pending update, so fast drags apply only
        // the latest value.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Skipped while a sample is already playing, so it is not restarted.
        if (ringtone != null && !ringtone.isPlaying()) {
            playRingtone();
        }
    }

    public void run() {
        // Flags of 0 change the volume without showing the system volume UI.
        audioManager.setStreamVolume(streamType, pendingVolume, 0);
    }

    private void playRingtone() {
        // Lets the preference handle its other controllers before this sample plays.
        preference.releaseOtherController(this);
        ringtone.play();
    }

    public void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }
}

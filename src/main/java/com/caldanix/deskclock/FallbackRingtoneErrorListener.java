package com.caldanix.deskclock;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Falls back to the bundled ringtone when playback fails.
 */
class FallbackRingtoneErrorListener implements MediaPlayer.OnErrorListener {

	final AlarmKlaxon klaxon;
	
	FallbackRingtoneErrorListener(AlarmKlaxon klaxon) {
		this.klaxon = klaxon;	
	}
	
	/**
     * Called when an error occurs while playing the audio. Plays the
     * fallback sound instead.
     */
	@Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AlarmLog.error("Error occurred while playing audio.");
        // Play the fallback sound.
        MediaPlayer errorMediaPlayer = new MediaPlayer();
        try {
        	klaxon.setDataSourceFromResource(klaxon.getResources(), errorMediaPlayer, R.raw.fallbackring);
            klaxon.startAlarm(errorMediaPlayer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Release the original media player. stop() throws in the error state; release() does not.
        try {
            mp.stop();
        } catch (IllegalStateException ignored) {
        }
        mp.release();
        // The fallback player takes the released one's place, so stopping the klaxon stops it.
        klaxon.mediaPlayer = errorMediaPlayer;
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }
};

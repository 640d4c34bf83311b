package com.caldanix.deskclock.chime;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

	final ChimeService service;

	ErrorListener(ChimeService service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The player is released here, and the announcement is still scheduled so the user hears
		// the time. stop() throws in the error state; release() does not.
		try {
			mp.stop();
		} catch (IllegalStateException ignored) {
		}
		mp.release();
		service.handler.sendEmptyMessageDelayed(ChimeService.MSG_PLAY, 500);
		service.player = null;
		return true;
	}
}

/*
 * When the chime finishes playing, posts MSG_PLAY to the service's handler so the announcement
 * follows 500 ms later.
 */
package com.caldanix.deskclock.chime;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final ChimeService service;

	CompletionListener(ChimeService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		service.handler.sendEmptyMessageDelayed(ChimeService.MSG_PLAY, 500);
	}
}

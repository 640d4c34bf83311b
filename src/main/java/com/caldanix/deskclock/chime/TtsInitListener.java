/*
 * Forwards the platform TextToSpeech init callback to the listener stored on the wrapper.
 */
package com.caldanix.deskclock.chime;

import android.speech.tts.TextToSpeech;

class TtsInitListener implements TextToSpeech.OnInitListener {

	final WrapTTS tts;

	TtsInitListener(WrapTTS tts) {
		this.tts = tts;
	}

	@Override
	public void onInit(int status) {
		this.tts.initListener.onInit(status);
	}
}

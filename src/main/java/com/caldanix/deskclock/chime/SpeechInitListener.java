/*
 * Receives the speech engine's init result; on success it sets the language from the
 * weather-language preference and speaks the built text, flushing any queued speech. Errors while
 * setting the language are swallowed, so speaking still happens.
 */
package com.caldanix.deskclock.chime;

import android.speech.tts.TextToSpeech;

import com.caldanix.deskclock.AppPrefs;

import java.util.Locale;

class SpeechInitListener implements WrapTTS.OnInitListener {
	final ChimeService service;
	private final StringBuilder text;

	SpeechInitListener(ChimeService service, StringBuilder text) {
		this.service = service;
		this.text = text;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			try {
				service.tts.setLanguageOrDefault(new Locale(AppPrefs.getWeatherLanguage(service)));
			} catch (Exception ignored) {}
			service.tts.speak(text.toString(), TextToSpeech.QUEUE_FLUSH, null);
		}
	}
}

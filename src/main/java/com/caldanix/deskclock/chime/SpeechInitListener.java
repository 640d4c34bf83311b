package com.caldanix.deskclock.chime;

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
	public void onInit(int errorCode) {
		// Status 0 is TextToSpeech.SUCCESS. On failure, nothing is spoken.
		if (errorCode == 0) {
			try {
				// If the language cannot be set, speech goes ahead in the engine's current
				// language.
				service.tts.setLanguageOrDefault(new Locale(AppPrefs.getWeatherLanguage(service)));
			} catch (Exception ignored) {}
			service.tts.speak(text.toString(), 0, null);
		}
	}
}

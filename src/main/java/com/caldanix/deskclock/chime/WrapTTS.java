/*
 * Wraps a TextToSpeech engine behind a small interface, forwarding init through TtsInitListener to
 * the caller's OnInitListener. The engine field is static, so each new wrapper replaces the engine
 * that every instance's methods use, and shutdown stops whichever engine was created last.
 */
package com.caldanix.deskclock.chime;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

/**
 * Wrapper for the TTS support. This provides a wrapper to isolate
 * the absence of that API.
 *
 */
public class WrapTTS {
	
	public interface OnInitListener {
		void onInit(int status);
	}

	static {
		// Confirm TTS is supported
		try {
			
			Class.forName("android.speech.tts.TextToSpeech");
			
		} catch (Exception e) {
			// TTS not supported.
		}
	}
	public static void preload() {}
	OnInitListener initListener = null;

	private static TextToSpeech engine;

	public WrapTTS(final Context context, final OnInitListener initListener) {
		this.initListener = initListener;
		engine = new TextToSpeech(context, new TtsInitListener(this));
	}
	
	public int checkLanguage(final Locale loc) {
		return engine.isLanguageAvailable(loc);
	}
	
	public boolean isSpeaking() {
		return engine.isSpeaking();
	}
	
	public int setLanguageOrDefault(final Locale loc) {
		// Any availability result at or above LANG_AVAILABLE counts; otherwise the device default
		// locale is tried, and 0 is returned if neither is available.
		if (engine.isLanguageAvailable(loc) >= TextToSpeech.LANG_AVAILABLE) {
			return engine.setLanguage(loc);
		} else if (engine.isLanguageAvailable(Locale.getDefault()) >= TextToSpeech.LANG_AVAILABLE) {
			return engine.setLanguage(Locale.getDefault());
		}
		return 0;
	}
	
	public int setSpeechRate(final float rate) {
		return engine.setSpeechRate(rate);
	}
	
	public void shutdown() {
		engine.shutdown();
	}
	
	@SuppressWarnings("deprecation")
	public int speak(final String text, final int queueMode,
			final HashMap params) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Speech is routed to the ring stream, the same stream the chime plays on.
		map.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_RING));

		return engine.speak(text, queueMode, map);
	}
		
}

/*
 * Plays the hourly chime on the ring stream, then speaks the time and weather. onStartCommand
 * checks ring volume and the chime setting, then starts a MediaPlayer on a music or ringtone URI.
 * Completion, error or the no-sound path posts MSG_PLAY after 500 ms, and the handler then builds
 * the text in announceTimeAndWeather and hands it to a new WrapTTS. onCreate registers a
 * call-state listener that can stop the service; onDestroy shuts down speech, the player and that
 * listener.
 */
package com.caldanix.deskclock.chime;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caldanix.deskclock.AppPrefs;
import com.caldanix.deskclock.R;
import com.caldanix.weather.TemperatureConverter;

import java.io.IOException;
import java.util.Calendar;

/**
 * The hourly chime service plays the hourly notification to the user.
 * It can play either music or a ringtone and optionally provide a TTS
 * announcement of the current time and other data.
 */
public class ChimeService extends Service {

	static final int		MSG_PLAY		= 0;

	private boolean					playing			= false;
	MediaPlayer						player;
	Handler							handler			= new MessageHandler(this);
	/**
	 * Set once by the static block; when false, the spoken announcement is skipped entirely.
	 */
	private static boolean			ttsAvailable	= false;
	WrapTTS							tts				= null;
	private TelephonyManager		telephonyManager;
	private PhoneStateListener		phoneListener	= new PhoneListener(this);
	int								callState;											// current
																						// call
																						// state

	static {
		// identify TTS
		try {
			// Loading WrapTTS runs its static initializer; any Throwable there, such as a missing
			// class, leaves ttsAvailable false.
			WrapTTS.preload();
			ttsAvailable = true;
		} catch (Throwable throwable) {
			ttsAvailable = false;
		}
	}
	
	final void announceTimeAndWeather() {
		if (ttsAvailable) {
			final Resources resources = getApplication().getResources();
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// These are substring tests, so one preference value that contains both words enables
			// both parts.
			final boolean announceTime = AppPrefs.getHourlyNotification(this).contains("time");
			final boolean announceWeather = AppPrefs.getHourlyNotification(this).contains("weather");
			final StringBuilder text = new StringBuilder();

			if (announceTime) {
	    		text.append(resources.getString(R.string.current_time));

				Calendar now = Calendar.getInstance();				

				boolean set24 = AppPrefs.is24HourFormat(this);
				boolean am = now.get(Calendar.AM_PM) == Calendar.AM;
				// Example: 15:00 in 12-hour mode reads HOUR 3 and PM, giving "3  P M ."; midnight
				// reads HOUR 0, which is shown as 12.
				int hour = now.get(set24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
				if (!set24 && hour == 0) {
					hour = 12;
				}
				text.append(hour).append(" ");

				if (!set24) {
		    		text.append(" ").append(am ? "A M " : "P M ");
				}
				text.append(".");
			}
			
			if (announceWeather) {
				
				boolean metric = prefs.getBoolean("metric", false);
				String conditions = prefs.getString("kcccond", "");
				// 777 is the default meaning no temperature is stored; the stored value is Celsius
				// and is converted below unless metric is set.
				final int bad = 777;
				int temp = prefs.getInt("kcctempc", bad);
				String tempStr = "";

				if (temp != bad) {
					if (!metric) {
						temp = TemperatureConverter.celsiusToFahrenheit(temp);
					}
					tempStr = temp + " " + resources.getString(R.string.weather_degree);
				}
				
				// Weather text is added only when a temperature or conditions exist, so an empty
				// cache adds nothing.
				if (!TextUtils.isEmpty(conditions) || !TextUtils.isEmpty(tempStr)) {
		    		text.append(resources.getString(R.string.current_weather));
		    		if (!TextUtils.isEmpty(tempStr)) {
			    		text.append(tempStr).append(", ");
		    		}
		    		if (!TextUtils.isEmpty(conditions)) {
			    		text.append(conditions).append(", ");
		    		}
				}
				
			}
    		    		
    		// Any earlier engine is shut down first; speaking happens in the new engine's init
    		// callback, not here.
    		if (!TextUtils.isEmpty(text)) {    			
    			if (tts != null) {
    				tts.shutdown();
    				tts = null;
    			}
    			tts = new WrapTTS(this, new SpeechInitListener(this, text));
    		}
		}
	}

	@Override
	public void onCreate() {
		// Register for phone state changes.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		stopPlayback();
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Starts playing the hourly chime audio file.
	 * 
	 * @param startId
	 *            The startId
	 * @param intent
	 *            The Intent
	 */
 	@SuppressWarnings({ "deprecation" })
	@Override
	public void onStart(Intent intent, int startId) {
		// Delegates so both start entry points share one code path.
		this.onStartCommand(intent, 0, startId);
	}

	int	stopResult		= START_NOT_STICKY;
	// A killed service is not restarted, as a restart would chime again at a wrong time.
	int	startResult	= START_NOT_STICKY;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// With the ring volume at zero the service stops unless chiming in silent mode is allowed,
		// and no announcement is made either.
		if (manager.getStreamVolume(AudioManager.STREAM_RING) == 0 && !AppPrefs.isChimeInSilent(this)) {
			stopSelf();
			return stopResult;
		}
		String chime = AppPrefs.getHourlyChime(getApplicationContext());
		if (!"none".equalsIgnoreCase(chime)) {
			Uri uri;
			if ("music".equalsIgnoreCase(chime)) {
				uri = AppPrefs.getMusicChimeUri(getApplicationContext());
			} else {
				uri = AppPrefs.getRingtoneChimeUri(getApplicationContext());
			}
			if (uri == null) {
				stopSelf();
				return stopResult;
			}

	        startPlayback(uri);
		} else {
			// No chime sound: the announcement is posted directly, after the same 500 ms delay the
			// listeners use.
			handler.sendEmptyMessageDelayed(MSG_PLAY, 500);
		}

		// Recorded so the phone listener ignores a call already in progress when the chime starts;
		// the early-return paths skip this.
		callState = telephonyManager.getCallState();
		return startResult;
	}

	private void startPlayback(Uri uri) {
		// Releases any previous player so only one plays at a time.
		stopPlayback();

		AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		float volume = manager.getStreamVolume(AudioManager.STREAM_RING);

		player = new MediaPlayer();

		player.setOnErrorListener(new ErrorListener(this));
		player.setOnCompletionListener(new CompletionListener(this));

		try {
			player.setVolume(volume, volume);
			player.setDataSource(this, uri);
			prepareAndStart(player);
		} catch (Exception ex) {
			// If any setup step throws, the announcement is still scheduled.
			handler.sendEmptyMessageDelayed(MSG_PLAY, 500);
			ex.printStackTrace();
		}
		playing = true;
	}

	private void prepareAndStart(MediaPlayer player) throws IOException {
		player.setAudioStreamType(AudioManager.STREAM_RING);
		player.setLooping(false);
		player.prepare();
		player.start();
	}

	public void stopPlayback() {
		// The null check covers the error listener, which releases the player and clears the field
		// itself.
		if (playing) {
			playing = false;
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
		}
	}

}

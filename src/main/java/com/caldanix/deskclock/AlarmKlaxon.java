package com.caldanix.deskclock;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.IOException;

/**
 * Plays the sound of a ringing alarm, ramping its volume up, until it is stopped, times out or a
 * call comes in.
 */
public class AlarmKlaxon extends Service {

	/** Broadcast when the klaxon stops by itself; AlarmAlert closes on it. */
	static final String ALARM_KILLED = "com.caldanix.deskclock.ALARM_KILLED";

	/** The alarm stops ringing by itself after this long. */
	private static final long ALARM_TIMEOUT_MILLIS = 10 * 60 * 1000;
	/** The ramp starts at this volume and steps up every RAMP_STEP_MILLIS. */
	private static final float RAMP_START_VOLUME = 0.1f;
	private static final long RAMP_STEP_MILLIS = 2000;

	int initialCallState;
	Alarm alarm;
	MediaPlayer mediaPlayer;
	boolean playing = false;

	private final KlaxonHandler handler = new KlaxonHandler(this);
	private TelephonyManager telephonyManager;
	private CallStateListener callStateListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callStateListener = new CallStateListener(this);
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the service is killed brings a null intent. The service then stops
		// instead of ringing again.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		alarm = intent.getParcelableExtra(AlarmUtils.ALARM_INTENT_EXTRA);
		play(alarm);
		// Only a change from the state at the start stops the alarm.
		initialCallState = telephonyManager.getCallState();
		return START_STICKY;
	}

	private void play(Alarm alarm) {
		// A new alarm while one rings replaces it. The old player is released, and its pending
		// timeout and ramp steps are dropped.
		stop();
		Uri alert = alarm.alert != null ? alarm.alert : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(new FallbackRingtoneErrorListener(this));
		try {
			mediaPlayer.setDataSource(this, alert);
			startAlarm(mediaPlayer);
		} catch (Exception ex) {
			AlarmLog.errorWithException("Using the fallback ringtone", ex);
			// The alert may be missing or broken: play the bundled sound instead.
			try {
				// reset returns the failed player to its idle state, so a new data source can be
				// set on it.
				mediaPlayer.reset();
				setDataSourceFromResource(getResources(), mediaPlayer, R.raw.fallbackring);
				startAlarm(mediaPlayer);
			} catch (Exception ex2) {
				AlarmLog.errorWithException("Failed to play the fallback ringtone", ex2);
			}
		}
		playing = true;
		mediaPlayer.setVolume(RAMP_START_VOLUME, RAMP_START_VOLUME);
		applyVolume(RAMP_START_VOLUME);
		// Message 1000 carries the timeout: 600000 ms after the start, the ringing ends. Message
		// 1001 carries the next ramp volume. stop() removes both.
		handler.sendMessageDelayed(handler.obtainMessage(1000, alarm), ALARM_TIMEOUT_MILLIS);
	}

	/**
	 * Sets the player to the given volume after the next ramp step.
	 */
	void applyVolume(float volume) {
		handler.sendMessageDelayed(handler.obtainMessage(1001, Float.valueOf(volume)), RAMP_STEP_MILLIS);
	}

	/**
	 * Plays a raw resource, addressed by its android.resource uri.
	 */
	void setDataSourceFromResource(Resources resources, MediaPlayer player, int res) throws IOException {
		player.setDataSource(this, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
				+ resources.getResourcePackageName(res) + "/" + res));
	}

	void startAlarm(MediaPlayer player) throws IOException {
		// Plays on the alarm stream, so the alarm volume governs it and not the ringer volume.
		// Looping keeps it sounding until stopped or timed out.
		player.setAudioStreamType(AudioManager.STREAM_ALARM);
		player.setLooping(true);
		player.prepare();
		player.start();
	}

	/**
	 * Tells AlarmAlert that the alarm stopped ringing by itself.
	 */
	void sendKillBroadcast(Alarm alarm) {
		Intent intent = new Intent(ALARM_KILLED);
		intent.putExtra(AlarmUtils.ALARM_INTENT_EXTRA, alarm);
		sendBroadcast(intent);
	}

	private void stop() {
		if (playing) {
			playing = false;
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		handler.removeMessages(1000);
		handler.removeMessages(1001);
	}

	@Override
	public void onDestroy() {
		stop();
		// Stops listening for calls and releases the wake lock taken when the alarm fired.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		WakeLockManager.releaseWakeLock();
	}
}

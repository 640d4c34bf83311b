package com.caldanix.deskclock;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.util.AttributeSet;

/**
 * Picks a sound: the alarm's sound in SetAlarm, or the hourly chime's ringtone in Preferences.
 */
public class AlarmPreference extends RingtonePreference {

	private Uri alert;
	private boolean forChime = false;
	/**
	 * True: a click opens the system ringtone picker. False: the screen picks a sound by other
	 * means.
	 */
	private boolean ringtoneMode = true;

	public AlarmPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setForChime(boolean forChime) {
		this.forChime = forChime;
	}

	public void setRingtoneMode(boolean ringtoneMode) {
		this.ringtoneMode = ringtoneMode;
	}

	public boolean isRingtoneMode() {
		return ringtoneMode;
	}

	/**
	 * Shows the chime's current sound.
	 */
	public void setChimeUri(Uri uri) {
		alert = uri;
		showTitle();
	}

	public Uri getAlert() {
		return alert;
	}

	public void setAlert(Uri alert) {
		this.alert = alert;
		showTitle();
	}

	/**
	 * In music mode the screen handles the click itself, so the picker opens only for ringtones.
	 */
	@Override
	protected void onClick() {
		if (ringtoneMode) {
			super.onClick();
		}
	}

	@Override
	protected Uri onRestoreRingtone() {
		// The picker opens with the current sound selected.
		return alert;
	}

	@Override
	protected void onSaveRingtone(Uri ringtoneUri) {
		alert = ringtoneUri;
		if (forChime) {
			// Only the chime's choice is written to the settings here. An alarm's sound stays in
			// alert and is read through getAlert.
			AppPrefs.setRingtoneChime(ringtoneUri == null ? null : ringtoneUri.toString(), getContext());
		}
		showTitle();
	}

	private void showTitle() {
		// With no uri, or one no ringtone resolves to, the summary names the default alarm sound.
		Ringtone ringtone = alert == null ? null : RingtoneManager.getRingtone(getContext(), alert);
		setSummary(ringtone == null ? getContext().getString(R.string.default_alarm_sound)
				: ringtone.getTitle(getContext()));
	}
}

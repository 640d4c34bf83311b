/*
 * Keeps a text view and an AmPmIndicator in step with a Calendar. After inflation it looks up the
 * time view, picks the 12 or 24 hour pattern and renders once. When a live clock is attached, it
 * registers a time broadcast receiver and a settings observer, and drops both on detach.
 * updateTime re-renders, first resetting the calendar to now when the clock is live.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Shows a time as text with an AM/PM label; a live clock follows the current time, a clock that
 * is not live shows the time it is given.
 */
public class DigitalClock extends LinearLayout {

	/**
	 * Patterns for DateFormat.format. With M12, a quarter past nine shows as "9:15", and the AM/PM
	 * label tells which half of the day it is.
	 */
	private static final String M12 = "h:mm";
	private static final String M24 = "kk:mm";

	/**
	 * Registration of the listeners reads this only at attach time, so setLive must run before the
	 * view is attached for a clock to skip registering.
	 */
	boolean live = true;
	/**
	 * A calendar passed to updateTime(Calendar) is stored as it is. While the clock is live, it is
	 * overwritten with the current time on every update.
	 */
	Calendar calendar;
	final Handler handler = new Handler();

	private String format;
	private TextView timeDisplay;
	private AmPmIndicator amPm;
	/**
	 * Guards against registering twice on repeated attaches, and against unregistering without a
	 * matching attach.
	 */
	private boolean attached;
	private DigitalClockTimeReceiver timeReceiver;
	private DigitalClockSettingsObserver settingsObserver;

	public DigitalClock(Context context) {
		this(context, null);
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		timeDisplay = (TextView) findViewById(R.id.timeDisplay);
		amPm = new AmPmIndicator(this);
		calendar = Calendar.getInstance();
		// updateFormat has to run before updateTime, which formats with the pattern that
		// updateFormat sets.
		updateFormat();
		updateTime();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (attached) return;
		attached = true;
		if (live) {
			// Follow the time ticks and zone changes.
			timeReceiver = new DigitalClockTimeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			getContext().registerReceiver(timeReceiver, filter);
			// Follow changes of the 12/24 hour setting.
			settingsObserver = new DigitalClockSettingsObserver(this);
			getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
					settingsObserver);
		}
		updateTime();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!attached) return;
		attached = false;
		// The receiver only exists when the clock was live at attach, so the settings observer is
		// unregistered together with it.
		if (timeReceiver != null) {
			getContext().unregisterReceiver(timeReceiver);
			timeReceiver = null;
			getContext().getContentResolver().unregisterContentObserver(settingsObserver);
		}
	}

	void updateTime(Calendar c) {
		calendar = c;
		updateTime();
	}

	void updateTime() {
		if (live) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		}
		timeDisplay.setText(DateFormat.format(format, calendar));
		amPm.setAmPmText(calendar.get(Calendar.AM_PM) == Calendar.AM);
	}

	/**
	 * 12 or 24 hours, as the app's setting says; the AM/PM label only shows for 12.
	 */
	void updateFormat() {
		boolean is24 = AppPrefs.is24HourFormat(getContext());
		format = is24 ? M24 : M12;
		amPm.setAmPmVisible(!is24);
	}

	void setLive(boolean live) {
		this.live = live;
	}

	void setTypeface(Typeface typeface) {
		timeDisplay.setTypeface(typeface);
	}

	void setColor(int color) {
		timeDisplay.setTextColor(color);
		amPm.amPmView.setTextColor(color);
	}
}

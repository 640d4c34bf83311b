/*
 * Turns each cursor row into an Alarm and fills a list row with it: an on/off image and checkbox,
 * the alarm's hour and minute, its repeat days and its label. Rows are inflated through the
 * clock's inflater. Taps on the indicator go to AlarmToggleListener, which reports back to the
 * same AlarmClock.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Binds the alarms of the cursor to the list rows.
 */
class AlarmCursorAdapter extends CursorAdapter {
	
	final AlarmClock clock;

	public AlarmCursorAdapter(AlarmClock clock, Context context, Cursor cursor) {
		super(context, cursor);
		this.clock = clock;
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View ret = clock.inflater.inflate(R.layout.alarm_time, parent, false);
        DigitalClock digitalClock = (DigitalClock) ret.findViewById(R.id.digitalClock);
        // The row clock shows a fixed alarm time set in bindView, so it must not follow the
        // current time.
        digitalClock.setLive(false);
        return ret;
    }

	@Override
    public void bindView(View view, Context context, Cursor cursor) {
        final Alarm alarm = new Alarm(cursor);
        // Set the alarm image.
        View indicator = view.findViewById(R.id.indicator);
        ImageView barOnoff = (ImageView) indicator.findViewById(R.id.bar_onoff);
        barOnoff.setImageResource(alarm.enabled ? R.drawable.ic_indicator_on : R.drawable.ic_indicator_off);
        
        // Set the checkbox image
        final CheckBox clockOnoff = (CheckBox) indicator.findViewById(R.id.clock_onoff);
        clockOnoff.setChecked(alarm.enabled);
        
        // A new listener is attached on every bind because views are reused for other rows; it
        // captures this row's checkbox, bar image and alarm.
        indicator.setOnClickListener(new AlarmToggleListener(this, clockOnoff, barOnoff, alarm));

        // Set the digital clock time.
        DigitalClock digitalClock = (DigitalClock) view.findViewById(R.id.digitalClock);
        // Starts from the current date and time and replaces only hour and minute, so an alarm at
        // 7:30 gives today at 07:30 with the current seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
        calendar.set(Calendar.MINUTE, alarm.minutes);
        digitalClock.updateTime(calendar);
        digitalClock.setTypeface(Typeface.DEFAULT);

        TextView daysOfWeekView = (TextView) digitalClock.findViewById(R.id.daysOfWeek);
        final String daysOfWeekStr = alarm.daysOfWeek.describe(clock, false);
        
        // Set the days of week.
        if (daysOfWeekStr != null && daysOfWeekStr.length() != 0) {
            daysOfWeekView.setText(daysOfWeekStr);
            daysOfWeekView.setVisibility(View.VISIBLE);
        } else {
            daysOfWeekView.setVisibility(View.GONE);
        }

        // Set the display of the label.
        TextView labelView = (TextView) view.findViewById(R.id.label);
        final String label = alarm.label;
        if (label != null && label.length() != 0) {
            labelView.setText(label);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }
}

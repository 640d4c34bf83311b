package com.caldanix.deskclock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * Toggles an alarm.
 */
class AlarmToggleListener implements View.OnClickListener {

	final AlarmCursorAdapter adapter;
    private final CheckBox checkBox;
    private final ImageView indicator;
    private final Alarm alarm;
	
	AlarmToggleListener(AlarmCursorAdapter adapter, CheckBox checkBox, 
			ImageView indicator, Alarm alarm) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.indicator = indicator;
		this.alarm = alarm;
	}
	
	/**
	 * Enable or disable the alarm based on the new state of the checkbox.
	 */
	@Override
	public void onClick(View v) {
		// Flip the checkbox first.
		checkBox.toggle();
		// Passes the checked state as it is after the toggle, together with this row's indicator
		// and alarm.
		adapter.clock.updateIndicatorAndAlarm(checkBox.isChecked(), indicator, alarm);   	
	}
}

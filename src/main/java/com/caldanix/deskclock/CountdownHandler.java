/*
 * Updates the timer's countdown text once a second with the time left until the timer's alarm.
 */
package com.caldanix.deskclock;

import android.os.Handler;
import android.os.Message;

/**
 * Updates the countdown text every second.
 */
class CountdownHandler extends Handler {

	private final Timer timer;
	
	CountdownHandler(Timer timer) {
		this.timer = timer;
	}
	
    @Override
    public void handleMessage(Message m) {
        switch (m.what) {
            case 0:
            	if(timer.alarm == null) {
            		break;
            	}
            	long currentTime = System.currentTimeMillis();
            	java.util.Calendar alarmTime = AlarmUtils.calculateAlarm(timer.alarm.hour, timer.alarm.minutes,
            			timer.alarm.seconds, timer.alarm.daysOfWeek);
            	// Whole seconds, truncated; 3725 seconds shows as 01:02:05 through the hour,
            	// minute and second parts below.
            	int secondsLeft = (int) ((alarmTime.getTimeInMillis() - currentTime) / 1000);
            	timer.countdownView.setText(String.format("%02d:%02d:%02d", 
            			secondsLeft / (60 * 60), (secondsLeft % (60 * 60)) / 60, secondsLeft % 60));
                // Reposts itself each second; the loop ends only when a message finds no alarm.
                sendEmptyMessageDelayed(0, 1000);
                break;
        } 
        super.handleMessage(m);
    }
};

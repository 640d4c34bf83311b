/*
 * Handles the service's delayed messages: MSG_PLAY triggers the time and weather announcement
 * unless the hourly notification preference is exactly "none"; other messages are ignored.
 */
package com.caldanix.deskclock.chime;

import android.os.Handler;
import android.os.Message;

import com.caldanix.deskclock.AppPrefs;

class MessageHandler extends Handler {
	final ChimeService service;

	MessageHandler(ChimeService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ChimeService.MSG_PLAY:
			if (!"none".equals(AppPrefs.getHourlyNotification(service.getApplicationContext()))) {
				service.announceTimeAndWeather();
			}
			break;
		}
	}
}

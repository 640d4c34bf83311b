/*
 * Thread whose run calls DeskClock.fetchWeather off the calling thread, reaching DeskClock through
 * the handler that started it.
 */
package com.caldanix.deskclock;

class DeskClockRefreshThread extends java.lang.Thread {
	final DeskClockHandler handler;

	DeskClockRefreshThread(DeskClockHandler deskClockHandler) {
		super();
		this.handler = deskClockHandler;
	}

	public void run()
	{
		handler.deskClock.fetchWeather();
	}
}

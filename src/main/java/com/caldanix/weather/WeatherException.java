/*
 * A checked exception that carries a message and, optionally, a cause for weather fetch failures.
 */
package com.caldanix.weather;

public final class WeatherException extends Exception {

	private static final long serialVersionUID = -891526452631557227L;

	public WeatherException(String str) {
		super(str);
	}
	
	public WeatherException(String str, Throwable cause) {
		super(str, cause);
	}
}

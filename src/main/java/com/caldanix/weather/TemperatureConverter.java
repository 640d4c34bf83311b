/*
 * Converts whole-degree temperatures with float math and truncates toward zero, so 0°F gives -17,
 * not -18.
 */
package com.caldanix.weather;

public class TemperatureConverter {

  public static int fahrenheitToCelsius(int fahrenheitTemperature) {
    return (int) (5.0f / 9.0f * (fahrenheitTemperature - 32));
  }

  public static int celsiusToFahrenheit(int celsiusTemperature) {
    return (int) (9.0f / 5.0f * celsiusTemperature + 32.0f);
  }
}

/*
 * Holds one set of current weather readings, filled field by field through setters. Both
 * temperatures use 777 as an "unset" marker, and the Fahrenheit getter falls back to converting
 * the Celsius reading when no Fahrenheit value was stored.
 */
package com.caldanix.weather;

public class CurrentConditions {

  private String dayOfWeek = null;
  /**
   * 777 means "not set" for both temperatures, and getTempFahrenheit tests for it, so a real
   * reading of 777 counts as missing.
   */
  private Integer tempCelsius = 777;
  private Integer tempFahrenheit = 777;
  private String icon = null;
  private String condition = null;
  private String windCondition = null;
  private String humidity = null;

  public String getDayOfWeek() {
    return dayOfWeek;
  }

  public void setDayOfWeek(String dayOfWeek) {
    this.dayOfWeek = dayOfWeek;
  }

  public Integer getTempCelsius() {
    return tempCelsius;
  }

  public void setTempCelsius(Integer tempCelsius) {
    this.tempCelsius = tempCelsius;
  }

  public Integer getTempFahrenheit() {
	// A Fahrenheit value is derived when the Fahrenheit field is null or unset (777) and a
	// Celsius value is set.
	if ((tempFahrenheit == null || tempFahrenheit == 777) && tempCelsius != null && tempCelsius != 777) {
	    // For example, Celsius 20 with no Fahrenheit value returns 68.
	    return TemperatureConverter.celsiusToFahrenheit(tempCelsius);
	  }
    return tempFahrenheit;
  }

  public void setTempFahrenheit(Integer tempFahrenheit) {
    this.tempFahrenheit = tempFahrenheit;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getCondition() {
    return condition;
  }

  public void setCondition(String condition) {
    this.condition = condition;
  }

  public String getWindCondition() {
    return windCondition;
  }

  public void setWindCondition(String windCondition) {
    this.windCondition = windCondition;
  }

  public String getHumidity() {
    return humidity;
  }

  public void setHumidity(String humidity) {
    this.humidity = humidity;
  }
}

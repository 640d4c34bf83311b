/*
 * Collects one parsed forecast: place and date text, the unit-system flag, one current-conditions
 * object and an ordered list of daily forecasts. Parsers append to that list through the list
 * object the getter returns.
 */
package com.caldanix.weather;

import java.util.ArrayList;

public class WeatherForecast {

  /**
   * The city starts as "", so ForecastService's emptiness check treats a city that was never
   * parsed as missing.
   */
  private String city = "";
  private String forecastDate = "";
  private String currentDateTime = "";
  private boolean metric = false;
  private CurrentConditions currentConditions = null;
  /**
   * getForecastConditions returns this same list, not a copy, and parsers add entries through it.
   */
  private ArrayList<ForecastCondition> forecastConditions = new ArrayList<ForecastCondition>(4);

  public boolean getMetric() {
    return metric;
  }

  public void setMetric(boolean metric) {
    this.metric = metric;
  }

  public String getCurrentDateTime() {
    return currentDateTime;
  }

  public void setCurrentDateTime(String currentDateTime) {
    this.currentDateTime = currentDateTime;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setForecastDate(String forecastDate) {
    this.forecastDate = forecastDate;
  }

  public String getCity() {
    return city;
  }

  public String getForecastDate() {
    return forecastDate;
  }

  public CurrentConditions getCurrentConditions() {
    return currentConditions;
  }

  public void setCurrentConditions(CurrentConditions currentConditions) {
    this.currentConditions = currentConditions;
  }

  public ArrayList<ForecastCondition> getForecastConditions() {
    return forecastConditions;
  }

  public ForecastCondition getLastForecastCondition() {
    // Throws IndexOutOfBoundsException when no forecast day has been added.
    return forecastConditions.get(forecastConditions.size() - 1);
  }
}

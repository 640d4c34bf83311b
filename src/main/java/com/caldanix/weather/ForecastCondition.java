/*
 * Holds one day's forecast: the weekday text, icon, condition text, and low and high temperatures,
 * with 777 meaning a temperature was never set.
 */
package com.caldanix.weather;

public class ForecastCondition {

  private String dayOfWeek = null;
  /**
   * WeatherParser stores lows and highs here in Celsius, converting from Fahrenheit when the feed
   * is not metric.
   */
  private Integer low = 777;
  private Integer high = 777;
  private String icon = null;
  private String condition = null;

  public String getDayOfWeek() {
    return dayOfWeek;
  }

  public void setDayOfWeek(String dayOfWeek) {
    this.dayOfWeek = dayOfWeek;
  }

  public Integer getLow() {
    return low;
  }

  public void setLow(Integer low) {
    this.low = low;
  }

  public Integer getHigh() {
    return high;
  }

  public void setHigh(Integer high) {
    this.high = high;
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
}

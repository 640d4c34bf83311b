/*
 * Holds string key constants for weather values; code that stores a value and code that reads it
 * must use the same constant.
 */
package com.caldanix.deskclock;

public class WeatherKeys {
    
    /*
     * Location
     */
    public static final String locationKey = "WEATHER_LOC";
    
    /*
     * Temperature
     */
    public static final String temperatureKey = "WEATHER_TEMP";
    
    /*
     * Condition
     */
    public static final String conditionKey = "WEATHER_COND";
    
    /*
     * Icon
     */
    public static final String iconKey = "WEATHER_ICON";
    
    /**
     * Changing any of these strings makes lookups under the new text miss values put under the old
     * one.
     */
    public static final String metricKey = "WEATHER_METRIC";
    
    public static final String iconUrlKey = "WEATHER_ICON_URL";
    
    public static final String lowKey = "WEATHER_LOW";
    public static final String highKey = "WEATHER_HIGH";
    
    public static final String dayKey = "WEATHER_DAY";
    public static final String conditionsKey = "WEATHER_CONDITIONS";
}

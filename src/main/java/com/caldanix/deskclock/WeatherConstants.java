/*
 * Shared string keys for weather fields and update settings, plus integer defaults. Interface
 * fields are implicitly public static final, so the static modifier here adds nothing.
 */
package com.caldanix.deskclock;

interface WeatherConstants
{
    static String TITLE = "title";
    static String CONDITIONS = "conditions";
    static String ICON_URL = "icon_url";
    static String LAST_UPDATED = "lastUpdated";
    static String CONFIGURED = "configured";
    static String CURRENT_TEMP = "current_temp";

    static String UPDATE_LOCATION = "update_location";
    static String UPDATE_FREQ = "update_freq";

    static String ENCODING = "encoding";
    static String LANG = "lang";

    static int NONE = 0;
    static int DEFAULT_FREQ = 1;
    static int DEFAULT_UNITS = 1;
}

/*
 * Plain holder of weather text fields, each null until assigned.
 */
package com.caldanix.deskclock;

class WeatherInfo {
    String title;
    String conditions;
    String iconUrl;
    String lastUpdated;
    String configured;
}

package com.caldanix.weather;

import android.location.Location;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Computes sunrise and sunset times for a location and time zone.
 */
class SunTimeCalculator {
  /**
   * Zenith angles in degrees for each twilight definition; 90° 50' allows for refraction and the
   * sun's radius.
   */
  final static double ASTRONOMICAL_ZENITH = 108.0; // 108° 
  final static double NAUTICAL_ZENITH = 102.0; // 102° 
  final static double CIVIL_ZENITH = 96.0; // 96° 
  final static double OFFICIAL_ZENITH = 90.8333; // 90° 50' 
  
  private Location location;
  private TimeZone timeZone;

  SunTimeCalculator(Location gpsLocation, String timeZoneStr) {
    location = gpsLocation;
    timeZone = TimeZone.getTimeZone(timeZoneStr);
  }

  public void setLocation(Location location) {
	this.location = location;
  }

  public double computeSunrise(double zenith, Calendar date) {
	return computeSunTime(zenith, date, true);
  }

  public double computeSunset(double zenith, Calendar date) {
	return computeSunTime(zenith, date, false);
  }

  /**
   * Rounding the minutes can give 60; for example 6.999 becomes 7:00, so the hour moves up by one.
   */
  public static int extractHours(double time) {
    int hours = (int) Math.floor(time);
    int minutes = (int) Math.round((time - hours) * 60);
    if (minutes == 60) {
      hours++;
    }
    return hours;
  }

  public static int extractMinutes(double time) {
	int hours = (int) Math.floor(time);
	int minutes = (int) Math.round((time - hours) * 60);
	if (minutes == 60) {
	  minutes = 0;
	}
	return minutes;
  }
  
  /**
   * Returns the share of a 1440-minute day; for example 6.5 hours gives 390 / 1440 = 0.2708.
   */
  public static float toDayFraction(double hours) {
    int iHours = (int) Math.floor(hours);
    int iMinutes = (int) Math.round((hours - iHours) * 60);
    if (iMinutes == 60) {
      iHours++;
      iMinutes = 0;
    }
    return (float) (iMinutes + iHours * 60) / 1440;
  }

  public static String formatTime(double time) {
    StringBuffer sBuf = new StringBuffer();
    int hours = (int) Math.floor(time);
    int minutes = (int) Math.round((time - hours) * 60);
    if (minutes == 60) {
      hours++;
      minutes = 0;
    }
    sBuf
        .append(hours)
        .append(':')
        .append((minutes < 10) ? "0" + minutes : minutes);
    return sBuf.toString();
  }

  private double computeSunTime(double zenith, Calendar date, boolean isRiseTime) {
    // The calendar passed in is changed: its time zone is set to this calculator's zone.
    date.setTimeZone(timeZone);
    double time = approximateTime(date, isRiseTime);
    
    double meanAnomaly = computeMeanAnomaly(time);
    
    double trueLongitude = computeTrueLongitude(meanAnomaly);
    
    double cosHourAngle = computeHourAngleCosine(trueLongitude, zenith);
    
    // Outside -1 to 1 there is no sunrise or sunset that day, as in polar day or night; 0 is
    // returned in that case.
    if (cosHourAngle < -1.0 || cosHourAngle > 1.0) {
      // the sun never rises/sets...
      return 0;
    }
    
    double hourAngle = computeHourAngle(cosHourAngle, isRiseTime);

    double res = computeLocalMeanTime(trueLongitude, time, hourAngle);

    res = toLocalTime(res, date);
    return res;
  }

  private double getLongitudeHours()
  {
	// Each 15 degrees of longitude is one hour; for example 30° E gives 2 hours.
	return location.getLongitude() / 15.0;
  }
  
  private double approximateTime(Calendar date, Boolean isRiseTime) {
    // true rise time = 6 AM
    // true set time = 6 PM
    int h = isRiseTime ? 6 : 18;
    // Day of year plus a fraction for about 6:00 or 18:00 local time; for example day 100 at 30° E
    // gives rise time 100 + (6 - 2) / 24 = 100.1667.
    return getDayOfYear(date) + ((h - getLongitudeHours()) / 24.0);
  }

  // Calculate the sun's mean anomaly
  private static double computeMeanAnomaly(double approximateTime) {
    // M = (0.9856 x T) – 3.289 (degrees)
    return (0.9856 * approximateTime) - 3.289;
  }

  // Calculate the sun's true longitude
  private static double computeTrueLongitude(double meanAnomaly) {
    double mAnomalyRad, sinM, sin2M;
    mAnomalyRad = Math.toRadians(meanAnomaly);
    sinM = Math.sin(mAnomalyRad);
    sin2M = Math.sin(2 * mAnomalyRad);
    // L = M + (1.916 x sin(M)) + (0.020 x sin(2 x M)) + 282.634 (degrees)
    double tLongitude = (0.020 * sin2M) + 282.634 + ((1.916 * sinM) + meanAnomaly);
    // Keeps the longitude at 360 or less; a single subtraction is enough for the usual range of
    // inputs.
    return tLongitude > 360 ? tLongitude - 360 : tLongitude;
  }

  // Calculate the sun's right ascension
  private static double computeRightAscension(double trueLongitude) {
    // Take the sun's true longitude (in degrees) and calculate the tan.
    double tanL = Math.tan(Math.toRadians(trueLongitude));
    // RA = atan(0.91764 x tanL) (degrees)
    double curRa, raQuadrant, trueLongQuadrant;
    // Converting to radians right after toDegrees cancels out, so this is atan(0.91764 × tanL) in
    // degrees.
    curRa = Math.toDegrees(Math.atan(Math.toRadians(0.91764 * Math.toDegrees(tanL))));
    // Right ascension value needs to be in the same quadrant as L
    if (curRa < 0) {
      curRa += 360;
    } else if (curRa > 360) {
      curRa -= 360;
    }
    // Moves RA into the same 90-degree quadrant as L, because atan only returns the principal
    // range.
    trueLongQuadrant = 90 * (int)(trueLongitude / 90);
    raQuadrant = 90 * (int)(curRa / 90);
    curRa += (trueLongQuadrant - raQuadrant);
    // Convert right ascension value into hours.
    return curRa / 15.0;
  }

  private double computeHourAngleCosine(double trueLongitude, double zenith) {
    // Calculate the sun's declination.
    double sinDec = computeSinDeclination(trueLongitude);
    double cosDec = computeCosDeclination(sinDec);
    double zenithRad, latitudeRad;
    double cosHourAngle;
    // Calculate the sun's local hour angle.
    zenithRad = Math.toRadians(zenith);
    latitudeRad = Math.toRadians(location.getLatitude());
    // cos H = (cos (zenith) − sin (lat) x sin (dec)) / cos (lat) x cos (dec)
    cosHourAngle = (Math.cos(zenithRad) - (sinDec * Math.sin(latitudeRad)))
        / (cosDec * Math.cos(latitudeRad));
    return cosHourAngle;
  }

  private static double computeSinDeclination(double trueLongitude)	{
    // sin Dec = 0.39782 * sin (L) (where L = sun’s true longitude) 
    return 0.39782 *  Math.sin(Math.toRadians(trueLongitude));
  }

  private static double computeCosDeclination(double sinDeclination) {
    return Math.cos(Math.asin(sinDeclination));
  }

  private static double computeHourAngle(double cosHourAngle, Boolean isRiseTime) {
    double res = Math.toDegrees(Math.acos(cosHourAngle));
    // H = (360 − acos (cos H)) / 15 (degrees)
    if (isRiseTime) {
      // At sunrise the sun is east of the meridian, so the angle is measured as 360 minus acos.
      res = 360 - res;
    }
    // H = acos (cos H) / 15 (degrees)
    return res / 15;
  }

  private static double computeLocalMeanTime(double trueLongitude, double approximateTime, double hourAngle) {
    double rAscension = computeRightAscension(trueLongitude);
    // T = H + RA – (0.06571 x t) − 6.622 (hours)
    double res = hourAngle + rAscension - (0.06571 * approximateTime) - 6.622;
    // Puts the time into the range 0 to 24 hours.
    if (res < 0) {
      res += 24;
    } else if(res > 24.0) {
      res -= 24;
    }
    return res;
  }

  private double toLocalTime(double utHours, Calendar date) {
    // Compute local Time
    // T = UT - LongitudeHours + time zone offset (hours)
    return applyDaylightSaving(
        utHours - getLongitudeHours() + getTimezoneOffsetHours(date),
        date);
  }

  private double applyDaylightSaving(double localTime, Calendar date) {
	  // ZONE_OFFSET leaves out daylight saving, so one hour is added when the date falls in
	  // daylight time.
	  if (timeZone.inDaylightTime(date.getTime())) {
		  localTime++;
	  }
	  return localTime > 24 ? localTime - 24 : localTime;
  }

  private static double getDayOfYear(Calendar calendar) {
    return calendar.get(Calendar.DAY_OF_YEAR);
  }

  private static double getTimezoneOffsetHours(Calendar calendar) {
    int offsetInMillis = calendar.get(Calendar.ZONE_OFFSET);
    // Dividing as doubles keeps fractional offsets; for example +5:30 (19800000 ms) gives 5.5.
    double res = offsetInMillis / (60 * 60 * 1000.0);
    return res;
  }
}

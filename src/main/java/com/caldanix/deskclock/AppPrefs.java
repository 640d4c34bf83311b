/*
 * Reads and writes app settings in the default SharedPreferences of the given Context, with one
 * static method per setting and no cached state, so every read sees the latest stored value.
 * Numeric choices such as backgrounds and the low-battery threshold are stored as strings and
 * parsed on each read. Theme settings pick a portrait or landscape key from the current
 * orientation, and chime hours are 24 separate boolean keys. Setters save with commit(), which
 * writes synchronously.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class AppPrefs {
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	
	public static final String CLOCK_VIEW_DARK_FLIP = "darkflip";
	public static final String CLOCK_VIEW_LIGHT_FLIP = "lightflip";
	public static final String CLOCK_VIEW_DIGITAL = "digital";
	
	public static boolean is24HourFormat(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("24hrs", Utils.defaultBoolean(context));
	}
	
	public static int getPortraitBackground(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Stored as a string, so text that is not an integer makes Integer.parseInt throw
		// NumberFormatException; with nothing stored, "0" gives 0, while the landscape reader
		// below defaults to 1.
		return Integer.parseInt(pref.getString("bg_port", "0"));
	}
	
	public static int getLandscapeBackground(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return Integer.parseInt(pref.getString("bg_land", "1"));
	}
	
	public static String getClockView(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString("clock_view", CLOCK_VIEW_DARK_FLIP);
	}
	
	public static String getWeatherLanguage(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getString("weather_lang", "en");
	}
	
	public static String getThemeName(Context context){
		int orientation = context.getResources().getConfiguration().orientation;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Only ORIENTATION_PORTRAIT selects the portrait key; landscape or any other orientation
		// reads "theme_pname_land", and a missing key gives "default".
		return pref.getString((orientation == Configuration.ORIENTATION_PORTRAIT) ? "theme_pname" : "theme_pname_land", "default");
	}
	
	public static int getThemeType(Context context){
		int orientation = context.getResources().getConfiguration().orientation;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Same orientation split as getThemeName, but the value is read as an int, so it must have
		// been saved with putInt under either key.
		return pref.getInt((orientation == Configuration.ORIENTATION_PORTRAIT) ? "theme_type" : "theme_type_land", 0);
	}
	
	public static boolean isBatteryMonitoring(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean("battery_monitoring", false);
	}
	
	public static void setBatteryLevel(Context context, int level){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		Editor edit = pref.edit();
		edit.putInt("current_battery_level", level);
		edit.commit();
	}
	
	public static int getBatteryLevel(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getInt("current_battery_level", 100);
	}

	public static int getLowBatteryLevel(Context context){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Parsed like the background choices: the default "20" gives 20, and non-numeric text
		// throws NumberFormatException.
		String s = pref.getString("lowbatterylevel", "20");
		return Integer.parseInt(s);
	}
	
	public static boolean isFlipSnooze(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("filp_snooze", Utils.defaultBoolean(context));
	}
	public static boolean isChimeInSilent(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("chime_in_silent", Utils.defaultBoolean(context));
	}
	
	public static void setCheckDefaultVideo(Context context, boolean check){
		Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putBoolean("check_default_video", check);
		e.commit();
	}
	
	public static boolean shouldCheckDefaultVideo(Context context){
		// Defaults to true, so the check stays on until setCheckDefaultVideo writes false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("check_default_video", true);
	}
	
	public static String getHourlyChime(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("hourly_chime", "none");
	}
	
	public static String getHourlyNotification(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString("hourly_notification", "none");
	}
	
	public static void setMusicChime(String uri, Context context){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("music_chime_str", uri).commit();
	}
	
	public static void setRingtoneChime(String uri, Context context){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ringtone_chime_str", uri).commit();
	}
	
	public static Uri getMusicChimeUri(Context context){
		Uri uri = null;
		try {
			String uriString = PreferenceManager.getDefaultSharedPreferences(context).getString("music_chime_str", null);
			// Any exception while reading or parsing is swallowed and the method returns null, so
			// callers must handle a null Uri; getRingtoneChimeUri works the same way under its own
			// key.
			uri = Uri.parse(uriString);
		}catch (Exception e){}
		return uri;
	}
	
	public static Uri getRingtoneChimeUri(Context context){
		Uri returnUri = null;
		try {
			String uri = PreferenceManager.getDefaultSharedPreferences(context).getString("ringtone_chime_str", null);
			returnUri = Uri.parse(uri);
		}catch (Exception e){}
		return returnUri;
	}
	
	public static boolean[] getChimeHours(Context context){
		// Index i is the hour of day 0–23 under key "chime_hour_" + i; hours never saved default
		// to true, so every hour starts enabled.
		boolean hours[] = new boolean[24];
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		for (int i = 0; i < 24; i++) {
			hours[i] = pref.getBoolean("chime_hour_"+i, true);
		}
		return hours;
	}
	
	public static void setChimeHours(boolean[] hours, Context context){
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Needs an array of at least 24 entries, or hours[i] throws
		// ArrayIndexOutOfBoundsException; all 24 keys go out in one commit.
		for (int i = 0; i < 24; i++) {
			editor.putBoolean("chime_hour_"+i, hours[i]);
		}
		editor.commit();
	}
	
	public static boolean isCurrentHourChimeEnabled(Context context){
		// HOUR_OF_DAY is 0–23 in the default time zone, the same indexing as getChimeHours: at 3
		// pm this reads "chime_hour_15".
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("chime_hour_"+hour, true);
	}
	
	public static boolean isNotificationIdNew(Context context, int id){
		// Zero is never new; it is also the stored default, so before any id is saved every
		// non-zero id counts as new.
		if (id == 0) return false;
		
		int lastId = PreferenceManager.getDefaultSharedPreferences(context).getInt("last_notification_id", 0);
		// Only the last id is kept: with 42 stored, 42 gives false and 43 true, and once 43 is
		// saved, 42 counts as new again.
		if (id == lastId) return false;
		else return true;
	}
	
	public static void setLastNotificationId(Context context, int id){
		Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putInt("last_notification_id", id);
		e.commit();
	}
}

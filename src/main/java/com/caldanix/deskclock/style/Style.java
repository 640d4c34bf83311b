/*
 * Keeps the clock's text colors, sizes and fonts in one shared static instance. load reads each
 * value from preferences, keeping the current value where a key is missing, then rebuilds the
 * three typefaces from their font package and file names. save writes the colors, sizes and font
 * names back, but not the typefaces, which are derived from those names. Callers read fields
 * through getInstance, which returns the same object that load and save change.
 */
package com.caldanix.deskclock.style;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.caldanix.common.fonts.FontRegistry;

/**
 * Singleton (Singular) - style class
 */
public class Style {
	private static Style current = new Style();

	public static Style getInstance() { return current; }

	public static final Style INSTANCE = new Style();
	
	/**
	 * Colors are ARGB ints; 0xffffffff is opaque white.
	 */
	public int timeColor = 0xffffffff;
	public int dateColor = 0xffffffff;
	public int weatherColor = 0xffffffff;

	public int timeSize = 106;
	public int dateSize = 14;
	public int weatherSize = 46;
	
	public Typeface timeTypeface = Typeface.DEFAULT;
	public Typeface dateTypeface = Typeface.DEFAULT;
	public Typeface weatherTypeface = Typeface.DEFAULT;
	
	/**
	 * This package name marks a built-in font for loadTypeface rather than one read from another
	 * app.
	 */
	public String timeFontPackage = "com.android.system";
	public String timeFontFile = "fonts/Clockopia.ttf";

	public String dateFontPackage = "com.android.system";
	public String dateFontFile = "android_default";
	
	public String weatherFontPackage = "com.android.system";
	public String weatherFontFile = "android_default";
	
	public boolean customFonts = false;
	
	// Styles should not be instantiated directly,
	// 'getInstance' should be used to access the shared instance
	private Style() { }

	public static void save(SharedPreferences.Editor editor) {
		editor.putInt("txtTimeColor", current.timeColor);
		editor.putInt("txtDateColor", current.dateColor);
		editor.putInt("txtWeatherColor", current.weatherColor);
		editor.putInt("txtTimeSize", current.timeSize);
		editor.putInt("txtDateSize", current.dateSize);
		editor.putInt("txtWeatherSize", current.weatherSize);
		editor.putString("fontTimePname", current.timeFontPackage);
		editor.putString("fontTimeName", current.timeFontFile);
		editor.putString("fontDatePname", current.dateFontPackage);
		editor.putString("fontDateName", current.dateFontFile);
		editor.putString("fontWeatherPname", current.weatherFontPackage);
		editor.putString("fontWeatherName", current.weatherFontFile);
		// commit writes the values synchronously before returning.
		editor.commit();
	}
	
	public static void load(final Context context, final SharedPreferences prefs) {
		
		// Defaults are the current values, so a missing key leaves the field unchanged and a first
		// run keeps the built-in settings.
		current.timeColor = prefs.getInt("txtTimeColor", current.timeColor);
		current.dateColor = prefs.getInt("txtDateColor", current.dateColor);
		current.weatherColor = prefs.getInt("txtWeatherColor", current.weatherColor);
		current.timeSize = prefs.getInt("txtTimeSize", current.timeSize);
		current.dateSize = prefs.getInt("txtDateSize", current.dateSize);
		current.weatherSize = prefs.getInt("txtWeatherSize", current.weatherSize);
		current.timeFontPackage = prefs.getString("fontTimePname", current.timeFontPackage);
		current.timeFontFile = prefs.getString("fontTimeName", current.timeFontFile);
		current.dateFontPackage = prefs.getString("fontDatePname", current.dateFontPackage);
		current.dateFontFile = prefs.getString("fontDateName", current.dateFontFile);
		current.weatherFontPackage = prefs.getString("fontWeatherPname", current.weatherFontPackage);
		current.weatherFontFile = prefs.getString("fontWeatherName", current.weatherFontFile);

		// Typefaces are rebuilt only after all names are read, because they depend on the package
		// and file names just loaded.
		current.dateTypeface = loadTypeface(context, current.dateFontPackage, current.dateFontFile);
		current.timeTypeface = loadTypeface(context, current.timeFontPackage, current.timeFontFile);
		current.weatherTypeface = loadTypeface(context, current.weatherFontPackage, current.weatherFontFile);		
	}
	
	private static Typeface loadTypeface(final Context context, final String packageName, final String filename) {
		Typeface typeface = Typeface.DEFAULT;
		// For built-in fonts, Clockopia comes from this app's own assets and any other name is
		// looked up in FontRegistry.systemFonts.
		if ("com.android.system".equals(packageName)) {
			// for system default
			if ("fonts/Clockopia.ttf".equals(filename)) {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Clockopia.ttf");
			} else {
				typeface = (Typeface) FontRegistry.systemFonts.get(filename);
			}
		} else {
			try {
				// For another app's assets, a file "Foo.ttf" is read from "fonts/Foo.ttf" there;
				// if the package or file cannot be loaded, the exception is printed and
				// Typeface.DEFAULT is returned.
				AssetManager assetManager = context.getPackageManager().getResourcesForApplication(packageName).getAssets();
				typeface = Typeface.createFromAsset(assetManager, "fonts/" + filename);
			} catch (Exception e) {
				// If it fails then use a standard font
				e.printStackTrace();
			}
		}
		return typeface;

	}
}

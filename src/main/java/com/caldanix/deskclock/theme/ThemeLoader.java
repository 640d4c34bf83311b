package com.caldanix.deskclock.theme;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.caldanix.deskclock.AppPrefs;
import com.caldanix.deskclock.DeskClock;
import com.caldanix.deskclock.Preferences;

/**
 * Finds the chosen theme's background for a weather icon. A theme package names its pictures
 * (drawable) and videos (raw) after the icon: "cloudy.png" and "Mostly Cloudy" become "cloudy" and
 * "mostly_cloudy", with "_night" added for the night version, which falls back to the day one.
 */
public class ThemeLoader {

	private final Context context;
	private final String themeName;
	private final int themeType;

	/**
	 * Reads the theme chosen for the current orientation.
	 */
	public ThemeLoader(Context context) {
		this.context = context;
		this.themeName = AppPrefs.getThemeName(context);
		this.themeType = AppPrefs.getThemeType(context);
	}

	/**
	 * The theme's picture for the icon, or null when the theme has none or cannot be read.
	 */
	public Drawable getBackgroundDrawable(String icon, boolean isDaytime) {
		try {
			// Throws when the package is not installed; the catch turns that into null.
			Resources res = context.getPackageManager().getResourcesForApplication(themeName);
			int id = findResource(res, themeName, "drawable", icon, isDaytime);
			if (id != 0) {
				return res.getDrawable(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The theme's video for the icon, or null for a static theme or when there is none. The
	 * default theme's videos come from the video package, the high resolution one first.
	 */
	public AssetFileDescriptor openBackgroundVideo(String icon, boolean isDaytime) {
		// Static themes carry pictures only, so no video is looked up for them.
		if (themeType == InstalledTheme.TYPE_GO_STATIC || themeType == InstalledTheme.TYPE_SUPER_CLOCK_STATIC) {
			return null;
		}
		String packageName = themeName;
		if ("default".equals(themeName)) {
			if (DeskClock.isPackageInstalled(Preferences.VIDEO_HIRES_PACKAGE, context)) {
				packageName = Preferences.VIDEO_HIRES_PACKAGE;
			} else if (DeskClock.isPackageInstalled(Preferences.VIDEO_PACKAGE, context)) {
				packageName = Preferences.VIDEO_PACKAGE;
			} else {
				// With neither video package installed, the default theme has no video.
				return null;
			}
		}
		try {
			Resources res = context.getPackageManager().getResourcesForApplication(packageName);
			int id = findResource(res, packageName, "raw", icon, isDaytime);
			if (id != 0) {
				// The caller owns the returned descriptor and must close it. A compressed raw file
				// cannot be opened this way; that exception is caught and null returned.
				return res.openRawResourceFd(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 0 when the package has no resource of that type for the icon.
	 */
	private static int findResource(Resources res, String packageName, String type, String icon, boolean isDaytime) {
		String name = resourceName(icon);
		int id = 0;
		if (!isDaytime) {
			// At night "name_night" is tried first, then the day resource.
			id = res.getIdentifier(name + "_night", type, packageName);
		}
		if (id == 0) {
			id = res.getIdentifier(name, type, packageName);
		}
		return id;
	}

	/**
	 * The file name without folders or extension, lower case, anything but letters and digits
	 * turned into '_'.
	 */
	private static String resourceName(String icon) {
		String name = icon.substring(icon.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that only starts with a dot, such as ".png", whole.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		// This replaces other characters with '_', while WeatherIcons drops them: "Partly Cloudy"
		// gives "partly_cloudy" here and "partlycloudy" there.
		return name.trim().toLowerCase().replaceAll("[^a-z0-9_]", "_");
	}
}

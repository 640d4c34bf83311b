package com.caldanix.common.fonts;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts every device has, by the names stored in the font settings.
 */
public class FontRegistry {

	/**
	 * Keyed by the name stored in the font settings; the values are the platform's built-in
	 * typefaces, filled once when the class loads.
	 */
	public static Map systemFonts = new HashMap();

	static {
		systemFonts.put("android_default", Typeface.DEFAULT);
		systemFonts.put("android_default_bold", Typeface.DEFAULT_BOLD);
		systemFonts.put("android_sans", Typeface.SANS_SERIF);
		systemFonts.put("android_serif", Typeface.SERIF);
		systemFonts.put("android_monospace", Typeface.MONOSPACE);
	}
}

package com.caldanix.deskclock;

import android.content.Context;

/**
 * Shared helpers for the preference accessors.
 */
public class Utils {

	/**
	 * Default of the on/off settings that have no stored value yet (24hrs, filp_snooze,
	 * chime_in_silent); preferences.xml uses the same @bool/default_boolean.
	 */
	public static boolean defaultBoolean(Context context) {
		// Read from resources on every call, so a resource override changes every such default.
		return context.getResources().getBoolean(R.bool.default_boolean);
	}
}

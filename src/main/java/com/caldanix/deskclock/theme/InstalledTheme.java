/*
 * Holds one installed theme as the application info of the package that supplies it plus a type
 * code. Equality and hashing use the package name alone, so a list check with contains finds a
 * theme by package whatever its type.
 */
package com.caldanix.deskclock.theme;

import android.content.pm.ApplicationInfo;

class InstalledTheme {
	
	/**
	 * Type codes shared by the theme loaders, the download entries and the list adapter; the code
	 * defines no type with value 2.
	 */
	public static final int TYPE_GO_VIDEO = 0;
	public static final int TYPE_GO_STATIC = 1;
	public static final int TYPE_SUPER_CLOCK_VIDEO = 3;
	public static final int TYPE_SUPER_CLOCK_STATIC = 4;

	/**
	 * Stays null until a loader sets it from the package lookup; two themes that both have null
	 * info compare equal.
	 */
	ApplicationInfo appInfo;
	int type = TYPE_GO_VIDEO;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;
		final InstalledTheme other = (InstalledTheme) o;
		if (appInfo == null) {
			if (other.appInfo != null) return false;
		} else if (!appInfo.packageName.equals(other.appInfo.packageName)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash comes from the package name, as equals does.
		result = prime * result + ((appInfo == null) ? 0 : appInfo.packageName.hashCode());
		return result;
	}
	
}

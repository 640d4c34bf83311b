/*
 * One row of the downloadable theme list, filled from one tab-separated line; toString gives the
 * title so a plain list shows it.
 */
package com.caldanix.deskclock.theme;

class ThemeDownloadEntry {
	
	/**
	 * Stays 2 unless the download task's package lookup finds the package and sets 0.
	 */
	int installStatus = 2;
	String title = "";
	String packageName = "";
	String detail = "";
	String note = "";
	int type = com.caldanix.deskclock.theme.InstalledTheme.TYPE_GO_VIDEO;
	
	@Override
	public String toString() {
		return title;
	}
}

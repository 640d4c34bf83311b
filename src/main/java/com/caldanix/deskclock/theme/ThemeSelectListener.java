/*
 * Applies the chosen theme when a dialog choice is clicked, and then tells the user that a restart
 * is needed.
 */
package com.caldanix.deskclock.theme;

import android.content.DialogInterface;
import android.widget.Toast;

class ThemeSelectListener implements DialogInterface.OnClickListener {
	
	final ThemeList themeList;
	
	private final InstalledTheme theme;

	ThemeSelectListener(ThemeList themeList, InstalledTheme theme) {
		this.themeList = themeList;
		this.theme = theme;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Choice 0 applies the theme as primary and choice 1 as secondary; any other index, such
		// as 2, applies both, primary first.
		if (which == 0)
		{
			themeList.applyPrimaryTheme(this.theme);
		}
		else if (which == 1)
		{
			themeList.applySecondaryTheme(this.theme);
		}
		else
		{
			themeList.applyPrimaryTheme(this.theme);
			themeList.applySecondaryTheme(this.theme);
		}
		
		Toast.makeText(themeList, "Theme set to " + themeList.packageManager.getApplicationLabel(this.theme.appInfo)
			+ ", Super clock will restart itself for this to take effect.", Toast.LENGTH_SHORT).show();

	}
}

/*
 * Caches the preview, name and type views of one download list row.
 */
package com.caldanix.deskclock.theme;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeDownloadViewHolder {
	
	ImageView preview;
	TextView name;
	TextView typeLabel;
}

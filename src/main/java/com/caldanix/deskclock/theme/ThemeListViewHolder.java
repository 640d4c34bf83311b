/*
 * Caches the preview, name and type views of one installed theme row.
 */
package com.caldanix.deskclock.theme;

import android.widget.ImageView;
import android.widget.TextView;

class ThemeListViewHolder {
	
    ImageView preview;
    TextView name;
    TextView typeLabel;
}

/*
 * Builds each row of the installed theme list from the activity's themes list, reusing recycled
 * rows through a tag holder. The label and icon come from the package manager using each theme's
 * application info.
 */
package com.caldanix.deskclock.theme;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanix.deskclock.R;

import java.util.List;

class ThemeListAdapter extends ArrayAdapter {
	
	final ThemeList themeList;

	ThemeListAdapter(ThemeList themeList, Context context, int layout, List objects) {
		super(context, layout, objects);
		this.themeList = themeList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        ThemeListViewHolder holder;
        // A recycled row already carries its holder as the tag, so the lookups below run once per
        // inflated row.
        if (convertView != null) {
            holder = (ThemeListViewHolder) convertView.getTag();
        } else {
            holder = new ThemeListViewHolder();
            convertView = themeList.getLayoutInflater().inflate(R.layout.item_installed, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.type);
            holder.preview = (ImageView) convertView.findViewById(R.id.preview);
            convertView.setTag(holder);
        }
        
        // Reads by position from the activity's themes list, so that list must have at least as
        // many items as the adapter reports.
        final InstalledTheme skin = (InstalledTheme) themeList.themes.get(position);
        holder.name.setText(themeList.packageManager.getApplicationLabel(skin.appInfo));

        // Types 1 and 4 are labelled Static; any other type, such as 0 or 3, is labelled Video.
        holder.typeLabel.setText(skin.type == com.caldanix.deskclock.theme.InstalledTheme.TYPE_GO_STATIC || skin.type == com.caldanix.deskclock.theme.InstalledTheme.TYPE_SUPER_CLOCK_STATIC ? "Static" : "Video");
        holder.preview.setImageDrawable(themeList.packageManager.getApplicationIcon(skin.appInfo));
        
		return convertView;
	}
}

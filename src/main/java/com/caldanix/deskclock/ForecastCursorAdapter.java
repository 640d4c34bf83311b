/*
 * Binds each row of a forecast cursor into the details_item layout: day, conditions, icon, high
 * and low. Columns are read by index, so the cursor must hold these values at positions 1 to 5.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.caldanix.weather.WeatherIcons;

class ForecastCursorAdapter extends ResourceCursorAdapter {
    final DetailsActivity detailsActivity;

    public ForecastCursorAdapter(DetailsActivity activity, Context context, Cursor c) {
        super(context, R.layout.details_item, c);
        detailsActivity = activity;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView day = (TextView) view.findViewById(R.id.day);
        TextView conditions = (TextView) view.findViewById(R.id.conditions);
        TextView high = (TextView) view.findViewById(R.id.high);
        TextView low = (TextView) view.findViewById(R.id.low);

        // Column 5 is the day label and column 3 is the conditions text.
        day.setText(cursor.getString(5));
        conditions.setText(cursor.getString(3));
        // Column 4 goes to WeatherIcons.getIconDrawable, together with the activity's resources
        // and package name, to pick the icon drawable.
        String localIconUrl = cursor.getString(4);
        icon.setImageDrawable(WeatherIcons.getIconDrawable(detailsActivity.getResources(),
                detailsActivity.getPackageName(), localIconUrl, true));

        // Column 1 is the high and 2 the low.
        high.setText(cursor.getString(1));
        low.setText(cursor.getString(2));
    }
}

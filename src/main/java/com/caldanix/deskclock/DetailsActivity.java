package com.caldanix.deskclock;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldanix.weather.WeatherIcons;

/**
 * Forecast details: a header with the current weather, then one row per forecast day. The texts
 * arrive ready to show, as extras under the WeatherKeys names plus "isdaytime".
 */
public class DetailsActivity extends Activity {

    /**
     * Column order as ForecastCursorAdapter reads it by position.
     */
    private static final String[] COLUMNS = { "_id", "high", "low", "conditions", "icon", "day" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.details_location)).setText(intent.getStringExtra(WeatherKeys.locationKey));
        ((TextView) findViewById(R.id.details_temp)).setText(intent.getStringExtra(WeatherKeys.temperatureKey));
        ((TextView) findViewById(R.id.details_condition)).setText(intent.getStringExtra(WeatherKeys.conditionKey));
        ((ImageView) findViewById(R.id.details_icon)).setImageDrawable(WeatherIcons.getIconDrawable(getResources(),
                getPackageName(), intent.getStringExtra(WeatherKeys.iconKey), intent.getBooleanExtra("isdaytime", true)));

        // An absent extra gives null. Only days is checked, so the other arrays must be present
        // with at least days.length entries.
        String[] highs = intent.getStringArrayExtra(WeatherKeys.highKey);
        String[] lows = intent.getStringArrayExtra(WeatherKeys.lowKey);
        String[] conditions = intent.getStringArrayExtra(WeatherKeys.conditionsKey);
        String[] icons = intent.getStringArrayExtra(WeatherKeys.iconUrlKey);
        String[] days = intent.getStringArrayExtra(WeatherKeys.dayKey);
        // When days is null the cursor stays empty and the list shows no rows.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // DeskClock sends parallel arrays of one length, one entry per forecast day.
        for (int i = 0; days != null && i < days.length; i++) {
            // _id is the row index, 0 for the first day, since list adapters need an _id column.
            cursor.addRow(new Object[] { i, highs[i], lows[i], conditions[i], icons[i], days[i] });
        }

        ListView list = (ListView) findViewById(R.id.details_list);
        list.setAdapter(new ForecastCursorAdapter(this, this, cursor));
    }
}

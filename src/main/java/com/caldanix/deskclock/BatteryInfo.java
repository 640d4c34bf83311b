package com.caldanix.deskclock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * Shows the battery state; the views are filled by BatteryInfoReceiver while the screen is resumed.
 */
public class BatteryInfo extends Activity {
	TextView levelView, voltageView, temperatureView, technologyView, statusView, healthView;
	// Follows the weather units setting: metric shows Celsius.
	boolean useCelsius;

	private final BatteryInfoReceiver receiver = new BatteryInfoReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery_info);
		levelView = (TextView) findViewById(R.id.level);
		voltageView = (TextView) findViewById(R.id.voltage);
		temperatureView = (TextView) findViewById(R.id.temperature);
		technologyView = (TextView) findViewById(R.id.technology);
		statusView = (TextView) findViewById(R.id.status);
		healthView = (TextView) findViewById(R.id.health);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a changed units setting shows on return.
		useCelsius = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("metric", false);
		// BATTERY_CHANGED is sticky, so the last state arrives at once.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; no updates arrive while paused.
		unregisterReceiver(receiver);
	}

	/**
	 * The battery reports tenths of a degree Celsius; the result has one decimal, in Celsius or
	 * Fahrenheit following useCelsius.
	 */
	String formatTemperature(int tenths) {
		// Fahrenheit in tenths is C tenths * 9 / 5 + 320. 250 (25.0 °C) gives 770, shown as 77.0.
		int t = useCelsius ? tenths : tenths * 9 / 5 + 320;
		// The digits are split from the absolute value, so -5 shows as -0.5. Splitting the signed
		// value would give 0.-5.
		return (t < 0 ? "-" : "") + Math.abs(t) / 10 + "." + Math.abs(t) % 10;
	}
}

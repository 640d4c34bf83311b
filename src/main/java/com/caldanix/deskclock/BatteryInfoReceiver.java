/*
 * Receives battery broadcasts and writes the battery's level, voltage, temperature, technology,
 * charge status and health into the text views held by a BatteryInfo activity. Only
 * ACTION_BATTERY_CHANGED is handled. Numeric extras default to 0 when absent. Status and health
 * codes that match no branch fall back to the unknown strings.
 */
package com.caldanix.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryInfoReceiver extends BroadcastReceiver {
    final BatteryInfo batteryInfo;

    BatteryInfoReceiver(BatteryInfo batteryInfo) {
        super();
        this.batteryInfo = batteryInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action leaves every view unchanged.
        if (action.equals(Intent.ACTION_BATTERY_CHANGED))
        {
            String batteryInfoString;
            // Get battery info out of the sticky broadcast and populate textviews
            int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

            // The level extra is passed as a format argument to the battery_charging_level string
            // resource, so the resource decides how the number is shown.
            batteryInfo.levelView.setText(batteryInfo.getString(R.string.battery_charging_level,
                    intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)));

            // Voltage is the raw integer extra, then a space, then the voltage units string; for
            // example 4123 becomes "4123 " followed by the units.
            batteryInfo.voltageView.setText(intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) + " " +
                    batteryInfo.getString(R.string.battery_info_voltage_units));

            // formatTemperature receives the raw temperature extra, and batteryInfo.useCelsius
            // picks whether the Celsius or the Fahrenheit unit string is appended.
            batteryInfoString = batteryInfo.formatTemperature(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) +
                    (batteryInfo.useCelsius ? batteryInfo.getString(R.string.battery_info_temperature_units) : batteryInfo.getString(R.string.battery_info_temperature_units_f));
            batteryInfo.temperatureView.setText(batteryInfoString);

            // Concatenating with an empty string turns a missing technology extra into the text
            // "null" instead of passing null to setText.
            batteryInfo.technologyView.setText("" + intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_status_charging);
                // A plug type above 0 adds a source suffix. BATTERY_PLUGGED_AC gets the AC string,
                // and any other positive value gets the USB string.
                if (plugType > 0) {
                    batteryInfoString = batteryInfoString + " " + batteryInfo.getString((plugType == BatteryManager.BATTERY_PLUGGED_AC)
                                    ? R.string.battery_info_status_charging_ac
                                    : R.string.battery_info_status_charging_usb);
                }
            }
            else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_status_discharging);
            }
            else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_status_not_charging);
            }
            else if (status == BatteryManager.BATTERY_STATUS_FULL)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_status_full);
            }
            else
            {
                // Codes not matched above, including BATTERY_STATUS_UNKNOWN, show the unknown
                // status.
                batteryInfoString = batteryInfo.getString(R.string.battery_info_status_unknown);
            }
            batteryInfo.statusView.setText(batteryInfoString);
            // batteryInfoString is reused here, and every health branch assigns it before
            // healthView is set.
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            if (health == BatteryManager.BATTERY_HEALTH_GOOD)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_health_good);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_health_overheat);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_DEAD)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_health_dead);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_health_over_voltage);
            }
            else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE)
            {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_health_unspecified_failure);
            }
            else {
                batteryInfoString = batteryInfo.getString(R.string.battery_info_health_unknown);
            }
            batteryInfo.healthView.setText(batteryInfoString);
        }
    }
}

package com.caldanix.deskclock;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;

/**
 * The settings screen opened from the desk clock: it hands over to Preferences, the only page it
 * holds, and closes itself.
 */
public class SettingsTabActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, Preferences.class));
		// Finishing at once keeps this activity out of the back stack.
		finish();
	}
}

package com.caldanix.deskclock.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldanix.deskclock.R;

/**
 * Start of the theme screens: one button opens the installed themes, the other the themes to get.
 */
public class ThemeManager extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_manager);
		findViewById(R.id.installed_themes).setOnClickListener(this);
		findViewById(R.id.download_themes).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only these two buttons are registered, so any other id is the download button.
		if (v.getId() == R.id.installed_themes) {
			startActivity(new Intent(this, ThemeList.class));
		} else {
			startActivity(new Intent(this, ThemeDownload.class));
		}
	}
}

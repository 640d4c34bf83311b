package com.caldanix.deskclock;

import android.view.View;

/**
 * Selects the view when it gains focus.
 */
class FocusSelectedListener implements View.OnFocusChangeListener {

	final AlarmClock clock;
	
	FocusSelectedListener(AlarmClock clock) {
		this.clock = clock;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        // Keeps the selected state matching focus so selected styling follows focus.
        v.setSelected(hasFocus);
	}
}

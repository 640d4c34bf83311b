/*
 * When the animation it listens to ends, advances the FlipClock's hour or minute field, redraws
 * the matching Down digit views and starts a decelerating Rotate3dAnimation on its view that holds
 * its end state. It reads and writes the clock's fields directly, so it acts on that clock's
 * current state.
 */
package com.caldanix.deskclock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

class FlipClockAnimationListener implements Animation.AnimationListener {
    final FlipClock clock;
	
	private View view;
	private boolean hourFlip;
	
	public FlipClockAnimationListener(FlipClock clock, View view, boolean hourFlip){
		this.clock = clock;
		this.view = view;
		this.hourFlip = hourFlip;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		if (hourFlip){
			final boolean is24HourFormat = AppPrefs.is24HourFormat(clock.getContext());
			// The 24-hour setting is read on every hour flip; in 24-hour mode 23 rolls to 0, and
			// in 12-hour mode 12 becomes 13 and then 1.
			clock.mHour++;
			
			if (is24HourFormat) {
				if (clock.mHour > 23)
					clock.mHour = 0;
				FlipClock.setHourDigits24(clock.mHour, clock.mHourTensDown, clock.mHourUnitsDown, clock.mHourCenterDown);
			}
			else {
				if (clock.mHour > 12) {
					clock.mHour = 1;
				}
				clock.setHourDigits(clock.mHour, clock.mHourTensDown, clock.mHourUnitsDown, clock.mHourCenterDown);
			}
		}
		else{
			// For example 59 becomes (59 + 1) % 60 = 0, tens 0 and units 0; 47 becomes 48, tens 4
			// and units 8.
			clock.mMinute = (clock.mMinute+1) % 60;
			int tens = clock.mMinute / 10;
			int units = clock.mMinute - tens*10;
			clock.setDigitPair(tens, units, clock.mMinuteTensDown, clock.mMinuteUnitsDown);
		}

		Rotate3dAnimation r = new Rotate3dAnimation(90, 0, 0, 0, 0, false);
		r.setDuration(FlipClock.FLIP_DURATION_MS);
		r.setFillBefore(true);
		r.setFillAfter(true);
		r.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(r);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	
}

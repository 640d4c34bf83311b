/*
 * Shows hours and minutes as flip-card digit images, plus an AM/PM image that is hidden in 24-hour
 * mode. onFinishInflate creates mTime, then findViews looks up every digit view and draws the
 * first frame through updateClock(true). While the view is attached, a receiver for tick, time-set
 * and time-zone broadcasts is registered and a reset runnable is posted. refreshTime rereads the
 * clock and decides whether the hour flips. Each digit has a static view, an up view and an
 * up-next view; the display setters fill them and flipViews rotates the up container. mTime, mHour
 * and mMinute are the state these steps share.
 */
package com.caldanix.deskclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * This widget displays the time with flip-style digits for hours and
 * minutes.
 */
public class FlipClock extends RelativeLayout {
	
	
	private static final long  TIME_OFFSET_MS = 0; 
	
	private final BroadcastReceiver mTimeReceiver;
	/**
	 * True while mTimeReceiver is registered, so attaching registers it once and detaching only
	 * unregisters a receiver that is registered; unregistering an unknown receiver throws
	 * IllegalArgumentException.
	 */
	private boolean mRegistered;
	static final long FLIP_DURATION_MS = 300;
	Time mTime;

	private ImageView  mAmPmImage;
	private ImageView  mHourTens;
	private ImageView  mHourTensUp;
	private ImageView  mHourTensUpNext;
	ImageView  mHourTensDown;
	private ImageView  mHourUnits;
	private ImageView  mHourUnitsUp;
	private ImageView  mHourUnitsUpNext;
	ImageView  mHourUnitsDown;
	private ImageView  mMinuteTens;
	private ImageView  mMinuteTensUp;
	private ImageView  mMinuteTensUpNext;
	ImageView  mMinuteTensDown;
	private ImageView  mMinuteUnits;
	private ImageView  mMinuteUnitsUp;
	private ImageView  mMinuteUnitsUpNext;
	ImageView  mMinuteUnitsDown;
	private ImageView  mHourCenter;
	private ImageView  mHourCenterUp;
	private ImageView  mHourCenterUpNext;
	ImageView  mHourCenterDown;
	private ImageView  mMinuteCenterUp;
	
	
	/**
	 * Last hour passed to setHour, in display form: 1 to 12 in 12-hour mode, 0 to 23 in 24-hour
	 * mode. refreshTime compares the new time with it.
	 */
	int mHour = 0;
	int mMinute =0;

	final Handler mHandler = new Handler();
	
	private View mLeftDownContainer;
	private View mLeftUpContainer;
	private View mRightUpContainer;
	private View mRightDownContainer;
	
	/**
	 * Indexed by digit value, so every caller must pass 0 to 9.
	 */
	private static final int[] FLIP_DIGIT_IMAGES = { 
		R.drawable.flip_0, 
		R.drawable.flip_1, 
		R.drawable.flip_2,
		R.drawable.flip_3,
		R.drawable.flip_4,
		R.drawable.flip_5,
		R.drawable.flip_6,
		R.drawable.flip_7,
		R.drawable.flip_8,
		R.drawable.flip_9,
	};
	
			
	public FlipClock(Context context) {
        super(context);
        mTimeReceiver = new FlipClockTimeReceiver(this);
    }
    /**
     * Constructor used when instantiating widgets from XML resources.
     */
	public FlipClock(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTimeReceiver = new FlipClockTimeReceiver(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// allocate a time object for the current time
        mTime = new Time();
        // mTime must exist before findViews runs, because findViews calls updateClock, which reads
        // its hour and minute.
        mTime.set(System.currentTimeMillis() - TIME_OFFSET_MS);
	}
	
	public void findViews() {
		mLeftDownContainer =findViewById(R.id.LeftDownContainer);
		mLeftUpContainer =findViewById(R.id.LeftUpContainer);
		mRightDownContainer =findViewById(R.id.RightDownContainer);
		mRightUpContainer =findViewById(R.id.RightUpContainer);
		
		mAmPmImage = (ImageView) findViewById(R.id.digital_am_pm);
		
		mHourTens = (ImageView) findViewById(R.id.digital_hour_tens);
		mHourUnits = (ImageView) findViewById(R.id.digital_hour_units);
		mHourCenter =(ImageView) findViewById(R.id.digital_hour_center);
		
		mHourTensDown= (ImageView) findViewById(R.id.digital_hour_tens_down);
		mHourUnitsDown= (ImageView) findViewById(R.id.digital_hour_units_down);
		mHourCenterDown =(ImageView) findViewById(R.id.digital_hour_center_down);

		mHourTensUp = (ImageView) findViewById(R.id.digital_hour_tens_up);
		mHourUnitsUp = (ImageView) findViewById(R.id.digital_hour_units_up);
		mHourCenterUp =(ImageView) findViewById(R.id.digital_hour_center_up);

		mHourTensUpNext= (ImageView) findViewById(R.id.digital_hour_tens_up_next);
		mHourUnitsUpNext= (ImageView) findViewById(R.id.digital_hour_units_up_next); 
		mHourCenterUpNext= (ImageView) findViewById(R.id.digital_hour_center_up_next);
		
		mMinuteTens=((ImageView) findViewById(R.id.digital_minute_tens));		
		mMinuteUnits=((ImageView) findViewById(R.id.digital_minute_units));
		
		mMinuteTensDown= (ImageView) findViewById(R.id.digital_minute_tens_down);
		mMinuteUnitsDown= (ImageView) findViewById(R.id.digital_minute_units_down);

		mMinuteTensUp = (ImageView) findViewById(R.id.digital_minute_tens_up);
		mMinuteUnitsUp = (ImageView) findViewById(R.id.digital_minute_units_up);
		
		mMinuteTensUpNext= (ImageView) findViewById(R.id.digital_minute_tens_up_next);
		mMinuteUnitsUpNext= (ImageView) findViewById(R.id.digital_minute_units_up_next);

		updateClock(true);
	}
	

	/**
	 * Draws the value one step behind the current time, then posts a refresh runnable after 150
	 * ms, and when flipHour is set also an animate runnable after 450 ms. The hour is only
	 * stepped back and redrawn when flipHour is true; the minute is always stepped back.
	 */
	public void updateClock(boolean flipHour) {
		
		
		boolean is24Hour = AppPrefs.is24HourFormat(getContext());
		int hour = mTime.hour;
		int minute = mTime.minute;
		
		// Time.hour runs 0 to 23, so 12 and later show PM. In 24-hour mode the image is still set
		// but hidden.
		mAmPmImage.setImageResource(hour>11?R.drawable.flip_pm:R.drawable.flip_am);
		mAmPmImage.setVisibility(is24Hour? View.INVISIBLE:View.VISIBLE);
		
		// start one step behind so the flip animation ends on the current value
		hour = flipHour?(hour==0?(is24Hour?0:12):hour)-1:hour;
		// Minute 0 becomes 60 so that the minus one below gives 59: 10:00 draws 59, and 10:25
		// draws 24.
		minute = minute==0?60:minute; 
			
		// Hour examples: in 24-hour mode, 0 gives -1, which setHour wraps to 23. In 12-hour mode,
		// 0 gives 11, 13 gives 12, and 1 gives 0, which setHour turns into 12.
		if(flipHour)
			setHour(hour,is24Hour);
				
		setMinute(minute-1);
		
		mHourCenter.postDelayed(new FlipClockRefreshRunnable(this), 150);
		if(flipHour)
			mHourTens.postDelayed(new FlipClockAnimateRunnable(this, is24Hour), 450);
		
	}

	/**
	 * Draws hour on the static and up views and the following hour on the up-next views, then
	 * flips the left up container. The next hour wraps 23 to 0 in 24-hour mode and 12 to 1 in
	 * 12-hour mode; for example, 9 is drawn with 10 behind it.
	 */
	final void setHourDisplay(int hour, boolean is24HoursForm) {
		int nextHour; 
		if(is24HoursForm) {
			setHourDigits24(hour, mHourTens, mHourUnits, mHourCenter);
			nextHour = (hour+1>23)?0:hour+1;
			setHourDigits24(hour, mHourTensUp, mHourUnitsUp, mHourCenterUp);
			setHourDigits24(nextHour, mHourTensUpNext, mHourUnitsUpNext, mHourCenterUpNext);
			
			flipViews(mLeftUpContainer, mLeftDownContainer, true);
		} 
		else {
			setHourDigits(hour, mHourTens, mHourUnits, mHourCenter);
			nextHour = (hour+1>12)?1:hour+1;
			setHourDigits(hour, mHourTensUp, mHourUnitsUp, mHourCenterUp);
			setHourDigits(nextHour, mHourTensUpNext, mHourUnitsUpNext, mHourCenterUpNext);
			flipViews(mLeftUpContainer, mLeftDownContainer, true);
			
		}
	}

	// hours from 1-12
	final void setHourDigits(int hour, ImageView tens, ImageView units, ImageView center) {
		// Two-digit hours use the tens and units views and hide center, so 11 draws 1 and 1.
		// One-digit hours show only the center digit, so 7 draws 7. Hidden views keep their old
		// images.
		if (hour > 9) {
			tens.setImageResource(FLIP_DIGIT_IMAGES[1]);
			units.setImageResource(FLIP_DIGIT_IMAGES[hour-10]);
		}
		else {
			center.setImageResource(FLIP_DIGIT_IMAGES[hour]);
		}
		tens.setVisibility(hour>9?View.VISIBLE:View.INVISIBLE);
		units.setVisibility(hour>9?View.VISIBLE:View.INVISIBLE);
		center.setVisibility(hour>9?View.INVISIBLE:View.VISIBLE);
	}

	// hours from 0-23
	static void setHourDigits24(int hour, ImageView tens, ImageView units, ImageView center) {
		// Values outside 0 to 24 change nothing. Every hour uses both tens and units and hides
		// center, so 5 shows as 0 and 5, and 21 shows as 2 and 1.
		if(hour>=0 && hour<=24) {
			if (hour > 19) {
				tens.setImageResource(FLIP_DIGIT_IMAGES[2]);
				units.setImageResource(FLIP_DIGIT_IMAGES[hour-20]);
			} else if (hour > 9) {
				tens.setImageResource(FLIP_DIGIT_IMAGES[1]);
				units.setImageResource(FLIP_DIGIT_IMAGES[hour-10]);
			} else {
				tens.setImageResource(FLIP_DIGIT_IMAGES[0]);
				units.setImageResource(FLIP_DIGIT_IMAGES[hour]);
			}
			
			tens.setVisibility(View.VISIBLE);
			units.setVisibility(View.VISIBLE);
			center.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Integer division splits the minute. For example, 59 gives 5 and 9 on the static and up
	 * views, and (59+1)%60 = 0 gives 0 and 0 on the up-next views. Then the right containers flip
	 * with isHour false.
	 */
	final void setMinuteDisplay(int min) {
		
		int minuteTens = min/10;
		int minuteUnits = min - minuteTens*10; 
		setDigitPair(minuteTens, minuteUnits, mMinuteTens, mMinuteUnits);
		
		setDigitPair(minuteTens, minuteUnits, mMinuteTensUp, mMinuteUnitsUp);
		
		min = ((min + 1) % 60);
		minuteTens = min/10;
		minuteUnits = min - minuteTens*10; 
		setDigitPair(minuteTens, minuteUnits, mMinuteTensUpNext, mMinuteUnitsUpNext);
		
		flipViews(mRightUpContainer, mRightDownContainer, false);
	}
	
	final void setDigitPair(int minuteTens, int minuteUnits, ImageView tens, ImageView units) {
		tens.setImageResource(FLIP_DIGIT_IMAGES[minuteTens]);
		units.setImageResource(FLIP_DIGIT_IMAGES[minuteUnits]);
	}

	
	/**
	 * Normalizes hour, stores it in mHour and draws it on the static and up-next views, leaving
	 * the up views as they are. In 12-hour mode, 0 becomes 12 and 13 to 23 lose 12. In 24-hour
	 * mode, anything above 23 becomes 0 and anything below 0 becomes 23, which covers the -1 that
	 * updateClock produces at midnight.
	 */
	public void setHour(int hour, boolean is24HoursForm) {
		
		if(is24HoursForm==false) {
			if(hour>12)
				hour -= 12;
			else if(hour==0){
				hour = 12;
			}
		} else {
			if(hour>23)
				hour = 0;
			else if(hour<0)
				hour = 23;
		}
			
		mHour = hour;
		if(is24HoursForm==true) {
			setHourDigits24(hour, mHourTens, mHourUnits, mHourCenter);
			setHourDigits24(mHour, mHourTensUpNext, mHourUnitsUpNext, mHourCenterUpNext);
		}
		else {		
			setHourDigits(hour, mHourTens, mHourUnits, mHourCenter);
			setHourDigits(mHour, mHourTensUpNext, mHourUnitsUpNext, mHourCenterUpNext);
		}
	}

	/**
	 * Out-of-range values return before mMinute or any view changes. Only the static and up-next
	 * views are drawn. updateClock's mapping of 0 to 60 keeps minute-1 within 0 to 59.
	 */
	public void setMinute(int minute) {
		
		if(minute<0 || minute>59)
			return;

		int tens = minute / 10;
		int units = minute - tens * 10;
		mMinute=minute;
		setDigitPair(tens, units, mMinuteTens, mMinuteUnits);
		setDigitPair(tens, units, mMinuteTensUpNext, mMinuteUnitsUpNext);
				
	}
	
	
	/**
	 * Rotates upView from 0 to -90 degrees about its center, which is taken from its current size;
	 * a view not yet laid out has size 0 and would pivot at its corner. With fill-after off, the
	 * view drops the rotation once the animation ends.
	 */
	private void flipViews(View upView, View downView, final boolean isHour) {
		Rotate3dAnimation flipAnim = new Rotate3dAnimation(0,-90,  
				upView.getWidth()/2, upView.getHeight()/2,0,false);
		flipAnim.setDuration(FLIP_DURATION_MS);
		flipAnim.setFillBefore(true);
		flipAnim.setFillAfter(false);
		flipAnim.setInterpolator(new AccelerateInterpolator());
		upView.startAnimation(flipAnim);
		
		flipAnim.setAnimationListener(new FlipClockAnimationListener(this, downView, isHour));
	}
	
	
    /**
     * Attach to window to listen for time tick, time set and time zone
     * broadcast intents.
     */
	@Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!mRegistered) {
            mRegistered = true;
            
            // Register for Intent broadcasts about the clock
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(mTimeReceiver, filter);

    		mHandler.postDelayed(new FlipClockResetRunnable(this), 50);
        }
    }

	


    /**
     * Stop listening for time broadcast intents.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mRegistered) {
            mRegistered = false;
            getContext().unregisterReceiver(mTimeReceiver);
        }
    }

    
    /**
     * Animates the hour only when the displayed hour differs from the new time. In 12-hour mode
     * the 24-hour value is mapped to match mHour: 0 compares with 12, and 13 or more has 12
     * subtracted.
     */
    final void refreshTime() {        
		boolean is24Hour = AppPrefs.is24HourFormat(getContext());
		
		// Rereads the clock before comparing. In 24-hour mode, mHour 13 at 14:00 flips the hour;
		// in 12-hour mode, mHour 3 at 15:00 does not.
		mTime.set(System.currentTimeMillis() - TIME_OFFSET_MS);

		boolean flipHour;
		
		if(is24Hour){
			flipHour = mTime.hour != mHour;
		} else {
			// Noon stays 12 as setHour stores it; only 13 to 23 lose 12 before comparing with mHour.
			flipHour = mTime.hour>12 ? (mHour != (mTime.hour-12)):(mTime.hour==0 ? (mHour!=12):mHour!=mTime.hour);
		}
	
		updateClock(flipHour);
    }
    
}

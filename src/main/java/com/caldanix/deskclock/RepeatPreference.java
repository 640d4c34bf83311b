/*
 * Lets the user pick weekdays, Monday first, in a multi-choice list dialog. mDays holds the
 * committed days and mtempDays the copy edited while the dialog is open. Opening the dialog copies
 * mDays into mtempDays; OK copies it back and updates the summary, and cancel discards the edits.
 */
package com.caldanix.deskclock;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A preference type that allows a user to choose the days to repeat on
 */
public class RepeatPreference extends ListPreference {
	private RepeatDays mDays = new RepeatDays(0);
    RepeatDays mtempDays = new RepeatDays(0);
    
    public RepeatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // weekday names, Monday first
        String weekdays[] = new DateFormatSymbols().getWeekdays();
        // Locale weekday names, reordered to start on Monday; the same names serve as both entries
        // and values.
        String mondayFirst[] = new String[] {weekdays[Calendar.MONDAY], weekdays[Calendar.TUESDAY], weekdays[Calendar.WEDNESDAY],
        							weekdays[Calendar.THURSDAY], weekdays[Calendar.FRIDAY], weekdays[Calendar.SATURDAY],
        							weekdays[Calendar.SUNDAY]
        };

        setEntries(mondayFirst);
        setEntryValues(mondayFirst);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {            
            mDays.copyFrom(mtempDays);
            setSummary(mDays.describe(getContext(), true));
        }
    }
    
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    	CharSequence[] entries = getEntries();
    	mtempDays.copyFrom(mDays);
    	    	
    	// The checked state comes from mDays, and changes go to the listener, which is given this
    	// preference.
    	builder.setMultiChoiceItems(entries, mDays.getDaysArray(), new RepeatChoiceListener(this));
    }

    public void setDays(RepeatDays days) {
        mDays.copyFrom(days);
        mtempDays.copyFrom(days);

        setSummary(days.describe(getContext(), true));
    }
    
    public RepeatDays getDays() {
    	return mDays;
    }
    
}

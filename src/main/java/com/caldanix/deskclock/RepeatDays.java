/*
 * Wraps a 7-bit mask of repeat days in which bit 0 is Monday and bit 6 Sunday, as weekdayOrder
 * maps them. It renders the mask as a localized label, edits single bits, and counts how many days
 * ahead the next set day lies.
 */
package com.caldanix.deskclock;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

final class RepeatDays {
    
	private int days;
	
	RepeatDays(int d){
		days = d;
	}
	
	public String describe(Context context, boolean nextEvent) {

        if (days == 0) {
            return nextEvent ? context.getText(R.string.never).toString() : "";
        }
        else if (days == 127) {
            return context.getText(R.string.every_day).toString();
        }
        else {
        	DateFormatSymbols dfs = new DateFormatSymbols();
        	String[] dayNames;
        	
            // The loop shifts a local copy that shadows the field, leaving this.days intact for
            // the pass below; mask 5 (Monday, Wednesday) gives count 2.
            int count = 0, days = this.days;
            while (days > 0) {
                if ((days & 1) == 1) count++;
                days >>= 1;
            }
            
            // Two or more days use short names; both arrays are indexed by the Calendar constants
            // in weekdayOrder.
            dayNames = count > 1 ? dfs.getShortWeekdays() : dfs.getWeekdays();
            
            final StringBuilder descriptionBuilder = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                if ((this.days & (1 << i)) != 0) {
                    descriptionBuilder.append(dayNames[weekdayOrder[i]]);
                    count--;
                    
                    // count drops with each name written, so for a mask within bits 0–6 the
                    // separator falls only between names.
                    if (count > 0) {
                        descriptionBuilder.append(context.getText(R.string.day_concat));
                    }
                }
            }
            return descriptionBuilder.toString();
        }
    }
    
    private static int[] weekdayOrder = {
        Calendar.MONDAY,
        Calendar.TUESDAY,
        Calendar.WEDNESDAY,
        Calendar.THURSDAY,
        Calendar.FRIDAY,
        Calendar.SATURDAY,
        Calendar.SUNDAY,
    };
    
    private boolean isDaySet(int day) {
        return (days & (1 << day)) > 0;
    }
    
    public void setDay(int dayOfWeek, boolean on) {
        if (on) {
            days |= (1 << dayOfWeek);
        } else {
            days &= ~(1 << dayOfWeek);
        }
    }
    
    public void copyFrom(RepeatDays rd) {
        days = rd.days;
    }
    
    public int getMask() {
        return days;
    }
    
    public boolean[] getDaysArray(){
    	boolean[] ret = new boolean[7];
    	for (int i= 0; i < 7; i++){
    		ret[i] = isDaySet(i);
    	}
    	return ret;
    }
    
    public boolean hasAnyDay(){
    	return days != 0;
    }
    
    public int nextDayIndex(Calendar next){
    	if (days == 0) return -1;
        
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); adding 5 mod 7 maps Monday 2 to 0 and
        // Sunday 1 to 6, matching the bit order.
        final int today = (next.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int count;
        for (count = 0; count < 7; count++) {
            final int day = (today + count) % 7;
            if (isDaySet(day)) {
                return count;
            }
        }
        // Reached only when none of bits 0–6 is set, as with mask 128, which returns 7.
        return count;
    }
}

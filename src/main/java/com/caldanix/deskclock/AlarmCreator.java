/*
 * Parcelable creator that rebuilds an Alarm from a Parcel through Alarm's Parcel constructor, and
 * makes typed Alarm arrays of the requested size when the platform unparcels arrays.
 */
package com.caldanix.deskclock;

import android.os.Parcel;
import android.os.Parcelable;

class AlarmCreator implements Parcelable.Creator
{
    AlarmCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readAlarm(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newAlarmArray(i);
    }

    public Alarm readAlarm(Parcel p) {
        return new Alarm(p);
    }

    public Alarm[] newAlarmArray(int size) {
        return new Alarm[size];
    }
}

/*
 * Seek-bar preference whose dialog sets the volume of one audio stream. Binding the dialog creates
 * a VolumeController for its seek bar. Closing the dialog without confirming restores the earlier
 * volume. Closing the dialog or stopping the activity releases the controller. The stream type
 * comes from the streamType XML attribute, with 0 as the default, and setStreamType must be called
 * before the dialog is bound to take effect.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class VolumePreference extends SeekBarPreference implements PreferenceManager.OnActivityStopListener {
    private int streamType;

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    private VolumeController controller;


    public VolumePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VolumePreference, 0, 0);
        streamType = a.getInt(R.styleable.VolumePreference_streamType, 0);
        a.recycle();
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekbar);
        controller = new VolumeController(this, getContext(), seekBar, streamType);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // The null check covers a dialog that closes before any view was bound.
        if (!positiveResult && controller != null) {
            controller.restoreVolume();
        }
        releaseController();
    }

    @Override
    public void onActivityStop() {
        releaseController();
    }

    private void releaseController() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    /**
     * Stops this preference's ringtone when a different controller is passed in, and does nothing
     * when the controller passed in is its own.
     */
    protected void releaseOtherController(VolumeController otherController) {
        if (controller != null && otherController != controller) {
            controller.stopRingtone();
        }
    }
}

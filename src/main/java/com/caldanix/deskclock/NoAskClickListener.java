/*
 * Cancel listener that turns off the default-video check only if its checkbox is ticked when
 * pressed; an unticked box writes nothing, so it never turns the check back on.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

class NoAskClickListener implements DialogInterface.OnClickListener {
    private final CheckBox checkBox;
    private final Context context;
    
    NoAskClickListener(CheckBox c, Context co) {
    	checkBox = c;
    	context = co;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked()){
        	AppPrefs.setCheckDefaultVideo(context, false);
        }
    }
}

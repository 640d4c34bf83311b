/*
 * Dialog preference that shows R.layout.seekbar_dialog with OK and Cancel buttons and moves the
 * icon from the dialog title into the layout's own icon view.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

public class SeekBarPreference extends DialogPreference {

    private static final String TAG = SeekBarPreference.class.getSimpleName();
    
    private Drawable icon;
    
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.seekbar_dialog);
        setPositiveButtonText(R.string.ok);
        setNegativeButtonText(R.string.cancel);
        
        // Keeps the icon set in XML and clears it from the title, so it appears only inside the
        // layout.
        icon = getDialogIcon();
        setDialogIcon(null);
        
    }

    @Override
    protected void onBindDialogView(View v) {

        super.onBindDialogView(v);
        
        ImageView imageView = (ImageView) v.findViewById(android.R.id.icon);
        
        // Without an icon, the image view is set to GONE and takes no space.
        if(icon!=null)
        	imageView.setImageDrawable(icon);
        else
        	imageView.setVisibility(View.GONE);
        	
    }
    
    protected static SeekBar findSeekBar(View v) {
        return (SeekBar) v.findViewById(R.id.seekbar);
    }
    
    
}

/*
 * Builds, but does not show, a dialog from the downloadvideo layout offering SD or HD video
 * downloads. Its HTML instruction text opens the Preferences screen when tapped, and Cancel
 * records the no-ask checkbox.
 */
package com.caldanix.deskclock;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class DownloadVideoDialog {
	
	public static AlertDialog createDownloadVideoDialog(Context context) {
        
    	// With a null parent, the layout root's own layout parameters are ignored.
    	View layout = ((LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.downloadvideo, null);
        
        ((TextView)layout.findViewById(R.id.inst)).setText(Html.fromHtml(context.getString(R.string.download_video_instruction)));
        layout.findViewById(R.id.inst).setOnClickListener(new PreferencesClickListener(context));
        
        // Only the Cancel listener is given this checkbox, and it reads the box at the moment
        // Cancel is pressed.
        CheckBox noAsk = (CheckBox)layout.findViewById(R.id.noask);
        
		return new AlertDialog.Builder(context)
        		.setTitle("Download default video background?")
        		.setView(layout)
        		.setCancelable(true)
        		.setIcon(R.drawable.icon)
        		.setNeutralButton("Download SD video", new DownloadSdVideoClickListener(context))
        		.setPositiveButton("Download HD video", new DownloadHdVideoClickListener(context))
        		.setNegativeButton("Cancel", new NoAskClickListener(noAsk, context))
        		.create();
	}
}

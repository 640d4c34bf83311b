/*
 * Builds, but does not show, a dialog whose body is the HTML changelog string in a padded text
 * view inside a scroll view, so long text can scroll.
 */
package com.caldanix.deskclock;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChangelogDialog {
	public static AlertDialog createChangelogDialog(Context context) {
    	
    	Spanned span = Html.fromHtml(context.getString(R.string.sc_changelog));
    	
        ScrollView layout = new ScrollView(context);
        TextView textView = new TextView(context);
        layout.addView(textView);
        textView.setPadding(5, 5, 5, 5);
        textView.setText(span);
        
		// OK has no listener, so pressing it only dismisses the dialog; callers must call show()
		// themselves.
		return new AlertDialog.Builder(context)
        		.setTitle("What's new?")
        		.setCancelable(true)
        		.setIcon(R.drawable.icon)
        		.setPositiveButton(context.getString(android.R.string.ok), null)
        		.setView(layout)
        		.create();
	}
}

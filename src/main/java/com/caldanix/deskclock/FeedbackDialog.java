/*
 * Builds, but does not show, a list dialog of five feedback actions; FeedbackItemClickListener
 * receives the tapped row's position, 0 for Share through 4 for Email us.
 */
package com.caldanix.deskclock;

import android.app.AlertDialog;
import android.content.Context;

public class FeedbackDialog {
	public static AlertDialog createFeedbackDialog(Context context) {
    	
        return new AlertDialog.Builder(context)
        		.setTitle("Feedback & Share")
        		.setCancelable(true)
        		.setIcon(R.drawable.icon)
        		.setItems(new CharSequence[]{"Share", "Rating & Reviews", "Twitter", "Facebook", "Email us"}, new FeedbackItemClickListener(context))
        		.setPositiveButton(context.getString(android.R.string.ok), null)
        		.create();

	}
}

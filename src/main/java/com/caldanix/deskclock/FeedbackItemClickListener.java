package com.caldanix.deskclock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Feedback list items by position: share, rate, tweet, post on Facebook, write an email. The app's
 * market page is the link that is shared.
 */
class FeedbackItemClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    FeedbackItemClickListener(Context c) {
        context = c;
    }

    public void onClick(DialogInterface dialog, int which) {
        String name = context.getString(R.string.app_name);
        // The http form is used in shared text, where it may be opened outside the store app.
        String page = "http://market.android.com/details?id=" + context.getPackageName();
        Intent intent;
        // which is the tapped position; 4 and any other value compose an email.
        switch (which) {
        case 0:
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, name);
            intent.putExtra(Intent.EXTRA_TEXT, name + " " + page);
            break;
        case 1:
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            break;
        case 2:
            // Uri.encode makes the name, space and link one query value; e.g. a space becomes %20.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/home?status=" + Uri.encode(name + " " + page)));
            break;
        case 3:
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/sharer.php?u=" + Uri.encode(page)));
            break;
        default:
            // No address is known: the user fills in the recipient.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, name);
            break;
        }
        // A single start for every choice.
        DeskClock.startIntentSafely(context, intent);
    }
}

/*
 * View click listener that starts the Preferences activity from the Context it holds, whichever
 * view was clicked.
 */
package com.caldanix.deskclock;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class PreferencesClickListener implements View.OnClickListener {
    private final Context context;
    
    PreferencesClickListener(Context c) {
        context = c;
    }

    public void onClick(View v) {
      context.startActivity(new Intent(context, Preferences.class));
    }
}

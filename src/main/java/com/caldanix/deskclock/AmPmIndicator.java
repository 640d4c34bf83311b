/*
 * Shows or hides the am_pm TextView found inside a given view, and fills it with the default
 * locale's AM or PM marker.
 */
package com.caldanix.deskclock;

import android.view.View;
import android.widget.TextView;

import java.text.DateFormatSymbols;

class AmPmIndicator {
    private String amText;
    private String pmText;
    TextView amPmView;

    AmPmIndicator( View view) {
        amPmView = (TextView) view.findViewById(R.id.am_pm);
        // getAmPmStrings puts AM at index 0 and PM at index 1, and both are read once, at
        // construction.
        String[] ampm = new DateFormatSymbols().getAmPmStrings();
        amText = ampm[0];
        pmText = ampm[1];
    }

    void setAmPmVisible(boolean visible) {
        amPmView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void setAmPmText(boolean isMorning) {
        amPmView.setText(isMorning ? amText : pmText);
    }
}

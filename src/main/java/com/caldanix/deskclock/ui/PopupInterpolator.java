package com.caldanix.deskclock.ui;

import android.view.animation.Interpolator;

/**
 * The strip's slide-in curve: it runs a little past its end, then settles back into place.
 */
class PopupInterpolator implements Interpolator {
    final QuickContactPopup popup;

    PopupInterpolator(QuickContactPopup popup) {
        super();
        this.popup = popup;
    }

    /**
     * Above 1 for t between 0.5 and 1; those values carry the strip past its end.
     */
    @Override
    public float getInterpolation(float t) {
        // A parabola through 0 at t = 0 and 1 at t = 1 that peaks at 1.125 at t = 0.75.
        return t * (3.0f - 2.0f * t);
    }
}

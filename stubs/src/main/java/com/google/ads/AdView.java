/*
 * Stand-in for com.google.ads.AdView of the old AdMob SDK (not served by Maven Central).
 * A plain view usable from a layout; no ad service is rebuilt, so loadAd only keeps the request.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty banner area that remembers the last ad request made to it.
 */
public class AdView extends View {

	private AdRequest lastRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
		invalidate();
	}
}

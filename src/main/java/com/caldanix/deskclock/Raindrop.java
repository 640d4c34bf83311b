package com.caldanix.deskclock;

import android.graphics.Bitmap;

/**
 * Holds the state of a single raindrop.
 */
public class Raindrop {

	public int x;
	public int y;
	public Bitmap bitmap;
	public int alpha;
	public int speed;
	public int fade;
	
	public Raindrop() {
		this.x = 0;
		this.y = 0;
		this.bitmap = null;
		// A new drop has no bitmap and starts fully opaque at 255.
		this.alpha = 255;
		this.speed = 0;
		this.fade = 0;
	}
	
}

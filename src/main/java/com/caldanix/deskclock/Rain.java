package com.caldanix.deskclock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * This view draws falling, fading raindrops.
 */
public class Rain extends View {
	

	private Handler mHandler;
	private Paint paint = new Paint();
	private Raindrop[] drop;
	boolean running = false;
	Bitmap[] frames;
    private Random rand;
    private Context context;

	public Rain(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandler = new RainRedrawHandler(this);
		this.context = context;
		initDrops();
	}
	
	public void initDrops() {
		// 35 drops start at the largest y, so on every screen they are past the bottom and get
		// respawned on the first draw.
		drop = new Raindrop[35];
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(3);
		
		Resources res = context.getResources();
		
		Bitmap b1 = ((BitmapDrawable)res.getDrawable(R.drawable.r1)).getBitmap();
		Bitmap b2 = ((BitmapDrawable)res.getDrawable(R.drawable.r2)).getBitmap();
		Bitmap b3 = ((BitmapDrawable)res.getDrawable(R.drawable.r3)).getBitmap();

		// Frames 6 to 8 are the only distinct images. The small frames repeat four times, so they
		// are chosen far more often.
		frames = new Bitmap[] {
				b1,b2,b3,b1,b2,b3,
				((BitmapDrawable)res.getDrawable(R.drawable.r4)).getBitmap(),	
				((BitmapDrawable)res.getDrawable(R.drawable.r5)).getBitmap(),	
				((BitmapDrawable)res.getDrawable(R.drawable.r6)).getBitmap(),
				b1,b2,b3,b1,b2,b3
		};
		
		rand = new Random(System.currentTimeMillis());
		for (int i = 0; i < drop.length; i++) {
			drop[i] = new Raindrop();
			drop[i].bitmap = frames[rand.nextInt(frames.length)];
			drop[i].y = Integer.MAX_VALUE;
		}
	}
	
	public void start() {
		running = true;
		// Only schedules the first redraw. stop() just clears the flag, and onDraw then draws
		// nothing.
		mHandler.sendEmptyMessageDelayed(0, 100);
	}
	
	public void stop() {
		
		running = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!running)
			return;
		for (int i = 0; i < drop.length; i++) {
			drop[i].y += drop[i].speed;
			drop[i].alpha -= drop[i].fade;
			// A drop is respawned when it falls off the bottom or fades out. Speed is 15 to 24,
			// and for frames 6 to 8 it is divided by 7, giving 2 or 3. Fade is 0 to 19 alpha per
			// frame.
			if (drop[i].y > getHeight() || drop[i].alpha < 0) {
				drop[i].x = (int) (rand.nextDouble() * getWidth());
				drop[i].y = (int) (rand.nextDouble() * getHeight());
				drop[i].alpha = 255;
				drop[i].bitmap = frames[rand.nextInt(frames.length)];
				drop[i].speed = rand.nextInt(10) + 15;
				if(drop[i].bitmap==frames[6] || drop[i].bitmap==frames[7] || drop[i].bitmap==frames[8]) 
					drop[i].speed /= 7;
				
				drop[i].fade = rand.nextInt(20);
			}
			paint.setAlpha(drop[i].alpha);
			canvas.drawBitmap(drop[i].bitmap, drop[i].x, drop[i].y, paint);
		}
	}
}

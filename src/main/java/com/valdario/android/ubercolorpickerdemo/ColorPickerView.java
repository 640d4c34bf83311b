package com.valdario.android.ubercolorpickerdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * The dialog's picker: a square hue/value field sized from the screen (hue across, brightness
 * falling downwards) above a bar in the colour under the finger. Lifting the finger picks that
 * colour.
 */
class ColorPickerView extends View {
	/**
	 * Red at both ends so the gradient wraps: hue 0 and hue 360 look the same.
	 */
	private static final int[] HUES = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
			0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };

	private final UberColorPickerDialog.OnColorChangedListener listener;
	private final int side;
	private final int barHeight;
	private final Paint huePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private final Paint colorPaint = new Paint();
	private int color;

	ColorPickerView(Context context, UberColorPickerDialog.OnColorChangedListener listener,
			int screenWidth, int screenHeight, int initialColor) {
		super(context);
		this.listener = listener;
		// Four fifths of the shorter screen side, so the dialog fits in either orientation.
		side = Math.min(screenWidth, screenHeight) * 4 / 5;
		// On a 480 x 800 screen: side 384, bar 64, so the view is 384 x 448.
		barHeight = side / 6;
		color = initialColor;
		huePaint.setShader(new LinearGradient(0, 0, side, 0, HUES, null, Shader.TileMode.CLAMP));
		shadePaint.setShader(new LinearGradient(0, 0, 0, side, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
		colorPaint.setColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fixed size; the parent's measure specs are ignored.
		setMeasuredDimension(side, side + barHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, side, side, huePaint);
		// The overlay runs from transparent at the top to black at the bottom, matching value 1 -
		// y / side.
		canvas.drawRect(0, 0, side, side, shadePaint);
		canvas.drawRect(0, side, side, side + barHeight, colorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = Math.max(0, Math.min(event.getX(), side));
		float y = Math.max(0, Math.min(event.getY(), side));
		// 359.9 keeps the hue below 360. Saturation is always 1, so greys and white cannot be
		// picked.
		color = Color.HSVToColor(new float[] { 359.9f * x / side, 1f, 1f - y / side });
		colorPaint.setColor(color);
		invalidate();
		// Moves only update the bar; the listener hears once, when the finger lifts.
		if (event.getAction() == MotionEvent.ACTION_UP)
			listener.onColorChanged(color);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}

/*
 * Stand-in for afzkl.development.mColorPicker.views.ColorPickerView of the mColorPicker library
 * (not served by Maven Central). Only the members the app calls: setOnColorChangedListener(listener)
 * sets the listener, setColor(int) sets the colour, getColor() returns it.
 */
package afzkl.development.mColorPicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A hue/value field: hue runs across x, brightness falls down y, saturation is full. A touch
 * picks the colour under the finger and tells the listener.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	private static final int[] HUES = { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
			0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };

	private final Paint huePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnColorChangedListener listener;
	private int color = Color.WHITE;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(3);
		markerPaint.setColor(Color.WHITE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.listener = listener;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		shadePaint.setShader(new LinearGradient(0, 0, 0, h, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		canvas.drawCircle(hsv[0] / 360f * getWidth(), (1f - hsv[2]) * getHeight(), 8, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float x = Math.max(0, Math.min(event.getX(), getWidth()));
			float y = Math.max(0, Math.min(event.getY(), getHeight()));
			float hue = getWidth() == 0 ? 0 : 359.9f * x / getWidth();
			float value = getHeight() == 0 ? 1 : 1f - y / getHeight();
			// Saturation is always 1 and alpha full in this stub, unlike the library's picker,
			// which also lets a touch choose saturation.
			setColor(Color.HSVToColor(new float[] { hue, 1f, value }));
			if (listener != null)
				listener.onColorChanged(color);
			return true;
		}
		return super.onTouchEvent(event);
	}
}

/*
 * Stand-in for afzkl.development.mColorPicker.views.ColorPanelView of the mColorPicker library
 * (not served by Maven Central). Only the member the app calls: setColor(int) sets the colour shown.
 */
package afzkl.development.mColorPicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A framed swatch filled with one colour.
 */
public class ColorPanelView extends View {

	private final Paint borderPaint = new Paint();
	private final Paint colorPaint = new Paint();

	public ColorPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setColor(Color.GRAY);
		colorPaint.setColor(Color.BLACK);
	}

	public void setColor(int color) {
		colorPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, colorPaint);
	}
}

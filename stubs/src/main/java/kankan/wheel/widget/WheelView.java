// Stand-in for kankan.wheel.widget.WheelView of the android-wheel library (not served by Maven
// Central): a vertical wheel of numbers. A drag scrolls the items, a tap reports the tapped item,
// and an animated move steps to the new item; the listeners hear about each of them.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

	/** Items drawn above and below the current one. */
	private static final int NEIGHBOURS = 1;
	/** Delay between two steps of an animated move. */
	private static final int STEP_DELAY = 30;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private final int touchSlop;

	private int minValue = 0;
	private int itemCount = 0;
	private int currentItem = 0;

	// Drag state: the offset of the items from their rest position, in pixels.
	private boolean dragging = false;
	private float downY, lastY;
	private float scrollOffset = 0;

	// Animated move state.
	private boolean animating = false;
	private int animationTarget;
	private final Runnable animationStep = new Runnable() {
		public void run() {
			if (currentItem != animationTarget) {
				setItem(currentItem + (animationTarget > currentItem ? 1 : -1));
			}
			if (currentItem == animationTarget) {
				animating = false;
				notifyScrollingFinished();
			} else {
				postDelayed(this, STEP_DELAY);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
				context.getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 1.6f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Gives the wheel the numbers minValue..maxValue as its items; item 0 is minValue.
	 */
	public void setRange(int minValue, int maxValue) {
		this.minValue = minValue;
		itemCount = maxValue - minValue + 1;
		currentItem = Math.max(0, Math.min(currentItem, itemCount - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Moves to the item; animated, it steps one item at a time between scrolling started and
	 * finished.
	 */
	public void setCurrentItem(int index, boolean animated) {
		index = Math.max(0, Math.min(index, itemCount - 1));
		if (!animated) {
			setItem(index);
			return;
		}
		animationTarget = index;
		if (animating || index == currentItem) {
			return;
		}
		animating = true;
		notifyScrollingStarted();
		post(animationStep);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void setItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
					dragging = true;
					notifyScrollingStarted();
				}
				if (dragging) {
					scrollBy(event.getY() - lastY);
					lastY = event.getY();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// Lets go on the nearest item.
					dragging = false;
					// android-wheel settles on the nearest item with an animated scroll and lets a
					// fling run on. Here the offset simply drops to zero, and a fling stops at
					// once.
					scrollOffset = 0;
					invalidate();
					notifyScrollingFinished();
				} else {
					int item = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
					if (item >= 0 && item < itemCount) {
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(this, item);
						}
					}
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Moving the finger down brings the smaller numbers to the centre; the wheel stops at its ends.
	 */
	private void scrollBy(float dy) {
		scrollOffset += dy;
		while (scrollOffset > itemHeight / 2f && currentItem > 0) {
			scrollOffset -= itemHeight;
			setItem(currentItem - 1);
		}
		while (scrollOffset < -itemHeight / 2f && currentItem < itemCount - 1) {
			scrollOffset += itemHeight;
			setItem(currentItem + 1);
		}
		if ((currentItem == 0 && scrollOffset > 0) || (currentItem == itemCount - 1 && scrollOffset < 0)) {
			scrollOffset = 0;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) paint.measureText("00") + itemHeight;
		int height = itemHeight * (2 * NEIGHBOURS + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centreY = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
		for (int i = -NEIGHBOURS - 1; i <= NEIGHBOURS + 1; i++) {
			int item = currentItem + i;
			if (item < 0 || item >= itemCount) {
				continue;
			}
			paint.setColor(i == 0 ? Color.WHITE : Color.GRAY);
			canvas.drawText(String.format("%02d", minValue + item), getWidth() / 2f,
					centreY + i * itemHeight + scrollOffset, paint);
		}
	}
}

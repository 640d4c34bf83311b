/*
 * A full-width popup of tappable icon items that points an arrow at an anchor rectangle. The
 * constructor inflates the layout, sizes the window past both screen edges by the shadow width and
 * loads the content animation. Callers add items and then call showAt, which shows the window,
 * measures the content and moves it above or below the anchor with the matching arrow. Back
 * released while the popup has key focus dismisses it.
 */
package com.caldanix.deskclock.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.caldanix.deskclock.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class QuickContactPopup extends PopupWindow implements KeyEvent.Callback {

	private final WindowManager windowManager;
	private final LayoutInflater inflater;
	private final Context context;
	
	private int shadowWidth;
	private ImageView arrowUp;
	private ImageView arrowDown;
	private ViewGroup container;
	private Animation animation;
	
	View contentView;
	private int screenWidth;

	/**
	 * Tracks only the items added here, so that clearItems removes them while leaving the layout's
	 * own children in the container.
	 */
	private Set items = new HashSet();

    public QuickContactPopup(Context context) {
        super(context);
        
        this.context = context;
        
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        // The context must be an Activity, or this cast throws.
        this.inflater = ((Activity) this.context).getLayoutInflater();
        
        contentView = inflater.inflate(R.layout.quickcontact, null);
        super.setContentView(contentView);

        screenWidth = windowManager.getDefaultDisplay().getWidth();
        setWindowLayoutMode(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Widen the popup by the horizontal shadow on both sides
        shadowWidth = this.context.getResources().getDimensionPixelSize(R.dimen.quickcontact_shadow_horiz);
        // For example, a 480 pixel screen with a 10 pixel shadow gives a 500 pixel window.
        setWidth(screenWidth + shadowWidth + shadowWidth);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        arrowUp = (ImageView) contentView.findViewById(R.id.arrow_up);
        arrowDown = (ImageView) contentView.findViewById(R.id.arrow_down);
        container = (ViewGroup) contentView.findViewById(R.id.quickcontact);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        animation = AnimationUtils.loadAnimation(this.context, R.anim.quickcontact);
        animation.setInterpolator(new PopupInterpolator(this));

    }
    
    public void addItem(Drawable drawable, String title, android.view.View.OnClickListener onClickListener) {
    
        // Inflated against the container for its layout parameters but not attached until addView
        // below.
        QuickContactItem item = (QuickContactItem) inflater.inflate(R.layout.quickcontact_item, container, false);
        item.setChecked(false);
        drawable.setBounds(0, 0, 38, 38);
        item.setTopDrawable(drawable);
        item.setText(title);
        item.setOnClickListener(onClickListener);
        // Inserts each item before the container's last child, keeping that child at the end; with
        // an empty container the index is -1, which appends.
        int index = container.getChildCount() - 1;
		container.addView(item, index);
        items.add(item);
    }

    /**
     * Removes only the tracked items, then empties the set so that a later clear does not remove
     * them again.
     */
    public void clearItems() {
        Iterator it = items.iterator();
        while (it.hasNext()) {
            container.removeView((View) it.next());
        }
        items.clear();
    }
    
    public void addItem(int resDrawable, String title, android.view.View.OnClickListener onClickListener) {
		addItem(this.context.getResources().getDrawable(resDrawable), title, onClickListener);
	}
	
	public void addItem(Drawable drawable, int resId, android.view.View.OnClickListener onClickListener) {
		addItem(drawable, this.context.getResources().getString(resId), onClickListener);
	}

	public void addItem(int resDrawable, int resId, android.view.View.OnClickListener onClickListener) {
		addItem(this.context.getResources().getDrawable(resDrawable), this.context.getResources().getText(resId).toString(), onClickListener);
	}
    
    /**
     * Shows one arrow, centred on the requested x, and hides the other.
     */
    private void showArrow(int arrowId, int requestedX) {

        final View showArrow = (arrowId == R.id.arrow_up) ? arrowUp : arrowDown;
        final View hideArrow = (arrowId == R.id.arrow_up) ? arrowDown : arrowUp;

        // Both arrows take their width from the up arrow drawable.
        final int arrowWidth = this.context.getResources().getDrawable(R.drawable.quickcontact_arrow_up).getIntrinsicWidth();
        
        showArrow.setVisibility(View.VISIBLE);
        
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
        // Centres the arrow on requestedX: with a centre at 240 and an arrow 30 pixels wide, the
        // margin is 225.
        param.leftMargin = requestedX - arrowWidth / 2;

        // INVISIBLE rather than GONE keeps the hidden arrow's space, so the content does not shift
        // between the two placements.
        hideArrow.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Shows this popup above or below the given anchor rect, pointing its
     * arrow at the anchor's center.
     */
	public void showAt(View parent, Rect anchor) {
		
    	// The window is shown at the origin first; its real position is set by update after
    	// measuring.
    	super.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        final int anchorCenterX = anchor.centerX();
        
       	// If showing failed, the popup is not measured, placed or animated.
       	if (isShowing()) {
       	
        	// The popup's full width, and as tall as the content wraps.
        	getContentView().measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
        			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

	        int requestedX = 0;
	        int requestedY = 0;
            // Determine where we should place popup window
        	int requestedHeight = getContentView().getMeasuredHeight();
        	// Shifting left by the shadow width lines the content up with the screen, so with a 10
        	// pixel shadow the window spans -10 to 490 on a 480 pixel screen.
        	requestedX = -shadowWidth;
            // The popup goes above only when it fits between the screen top and the anchor: an
            // anchor top of 300 and a height of 200 gives y 100 with the down arrow; a height of
            // 300 or more places it below.
            if (anchor.top > requestedHeight) {
                // Place above target
                showArrow(R.id.arrow_down, anchorCenterX);
                requestedY = anchor.top - requestedHeight;
                setAnimationStyle(R.style.QuickContactAboveAnimation);
            } else {
                // Place below target
                showArrow(R.id.arrow_up, anchorCenterX);
                // Below the anchor, the popup's top is the anchor's bottom edge.
                requestedY = anchor.bottom;
                setAnimationStyle(R.style.QuickContactBelowAnimation);
            }

            // Start the content animation
            container.startAnimation(animation);
            
            // The -1 values keep the current width and height and move only the position.
            update(requestedX, requestedY, -1, -1);
            
      	}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
    }
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a released Back key is consumed; every other key, and every press, returns false
        // and is left to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
		return false;
	}
}

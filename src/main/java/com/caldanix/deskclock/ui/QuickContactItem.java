/*
 * A text item whose checked state feeds into its drawable state, so that selectors can style
 * checked items, plus a helper that puts a fixed-size icon above the text.
 */
package com.caldanix.deskclock.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class QuickContactItem extends TextView implements Checkable {
  
  /**
   * One extra state merged into the view's drawable state while the item is checked.
   */
  private static final int[] CHECKED_STATE =
      new int[] { android.R.attr.state_checked };

  
    private boolean checked;

    public QuickContactItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
      // "+1" for the checked state
      final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
      if (isChecked()) {
        mergeDrawableStates(drawableState, CHECKED_STATE);
      }
      return drawableState;
    }

    @Override
    public void toggle() {
      setChecked(!checked);
    }

    @Override
    public boolean isChecked() {
      return checked;
    }

    @Override
    public void setChecked(boolean checked) {
      // The drawable state is refreshed only on an actual change, so setting the same value again
      // does nothing.
      if (this.checked != checked) {
        this.checked = checked;
        refreshDrawableState();
      }
    }

    public void setTopDrawable(Drawable top) {
        if (top != null) {
            // setCompoundDrawables draws with the bounds as given, so the icon is fixed at 48 by
            // 48 pixels; a null icon just clears the top drawable.
            top.setBounds(0, 0, 48, 48);
        }
        setCompoundDrawables(null, top, null, null);
    }
}

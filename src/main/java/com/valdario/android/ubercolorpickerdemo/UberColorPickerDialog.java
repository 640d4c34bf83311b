/*
 * Shows a ColorPickerView sized from the screen metrics inside a dialog. The view reports picks
 * through a DialogColorListener, which forwards them to the caller's listener and closes the
 * dialog. Also offers static checks for grey colours.
 */
package com.valdario.android.ubercolorpickerdemo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

/**
 * Hosts a ColorPickerView and passes the picked colour to the listener, then closes.
 */
public class UberColorPickerDialog extends Dialog {
	private int initialColor;
	private boolean useTitle;
	
	/**
	 * Package-private so DialogColorListener can forward the picked colour to it.
	 */
	OnColorChangedListener listener;

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}
	
	public UberColorPickerDialog( final Context context,
	                              final OnColorChangedListener listener,
	                              final int initialColor,
	                              final boolean useTitle ) {
		super(context);
		this.listener = listener;
		this.initialColor = initialColor;
		this.useTitle = useTitle;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogColorListener l = new DialogColorListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// requestFeature has to come before setContentView below; without a title, the prompt is
		// shown as a short toast instead.
		if (!this.useTitle) {
			 getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			 Toast.makeText( getContext(), "Pick a color (try the trackball)", Toast.LENGTH_SHORT ).show();
		} else
			setTitle( "Pick a color (try the trackball)" );
		// If the picker view cannot be built, the dialog is dismissed.
		try {
			ColorPickerView pickerView = new ColorPickerView(getContext(), l, screenWidth, screenHeight, this.initialColor);
			setContentView(pickerView);
		} catch (Exception e) {
			dismiss();
		}
	}

	/**
	 * Compares the red, green and blue bytes and ignores alpha; 0xFF808080 gives 0x80 for each, so
	 * it counts as grey.
	 */
	public static boolean isGray(final int c) {
		int r = (c >> 0x10) & 0xFF;
		int g = (c >> 8) & 0xFF;
		int b = (c >> 0) & 0xFF;
		if (r != b)
			return false;
		if (g != b)
			return false;
		return true;
	}

	/**
	 * Expects at least three entries, read as red, green and blue; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isGrayTriple(final int[] cs) {
		if (cs[1] != cs[0])
			return false;
		if (cs[2] != cs[0])
			return false;
		return true;
	}
}

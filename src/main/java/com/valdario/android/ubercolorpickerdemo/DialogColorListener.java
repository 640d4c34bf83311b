/*
 * Forwards the picked colour to the dialog's listener, then dismisses the dialog.
 */
package com.valdario.android.ubercolorpickerdemo;

class DialogColorListener implements UberColorPickerDialog.OnColorChangedListener {
	final UberColorPickerDialog dialog;
	
	DialogColorListener(final UberColorPickerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onColorChanged(int color) {
		dialog.listener.onColorChanged(color);
		dialog.dismiss();
	}
}

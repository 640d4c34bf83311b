/*
 * Dialog button handler that reads the picker's color at click time and passes it to
 * DeskClock.onColorChanged. The button id is ignored, so every button this is attached to applies
 * the color.
 */
package com.caldanix.deskclock;

import afzkl.development.mColorPicker.views.ColorPickerView;

import android.content.DialogInterface;

class ColorPickerDialogListener implements DialogInterface.OnClickListener {
    final DeskClock deskClock;
    private final ColorPickerView colorPicker;

    ColorPickerDialogListener(DeskClock deskClock, ColorPickerView colorPicker) {
        super();
        this.deskClock = deskClock;
        this.colorPicker = colorPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        deskClock.onColorChanged(colorPicker.getColor());
    }
}

/*
 * Copies each color change from a ColorPickerView onto the given ColorPanelView, so the panel
 * shows the picker's current color as the user changes it.
 */
package com.caldanix.deskclock;

import afzkl.development.mColorPicker.views.ColorPanelView;
import afzkl.development.mColorPicker.views.ColorPickerView;

class ColorPanelChangeListener implements ColorPickerView.OnColorChangedListener {
    final DeskClock deskClock;
    private final ColorPanelView colorPanel;

    ColorPanelChangeListener(DeskClock deskClock, ColorPanelView colorPanel) {
        super();
        this.deskClock = deskClock;
        this.colorPanel = colorPanel;
    }

    @Override
    public void onColorChanged(int color) {
        colorPanel.setColor(color);
    }
}

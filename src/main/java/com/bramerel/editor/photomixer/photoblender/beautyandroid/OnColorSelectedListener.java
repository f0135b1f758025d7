package com.bramerel.editor.photomixer.photoblender.beautyandroid;

/**
 * Told the colour a touch on a ColorPickerView ends on.
 */
public interface OnColorSelectedListener {
    /**
     * Called once per touch on lift, even if the colour is unchanged.
     */
    void onColorSelected(int selectedColor);
}

package com.bramerel.editor.photomixer.photoblender.beautyandroid;

/**
 * Told each time the colour under the finger changes in a ColorPickerView.
 */
public interface OnColorChangedListener {
    /**
     * Called during a drag, only when the picked colour changes.
     */
    void onColorChanged(int selectedColor);
}

/*
 * Callback receiving the dialog, the selected color and the full color array.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}

/*
 * Callback contract reporting a clicked item's position to a listener.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.Interfaces;

public interface OnItemClick {
   void onClick(int position);
}

/*
 * Plain holder for one font name, read and written through a getter and a setter.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.Model;

public class FontModel {
    String font_name;

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }
}

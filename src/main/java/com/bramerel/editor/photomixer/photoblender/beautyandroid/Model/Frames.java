package com.bramerel.editor.photomixer.photoblender.beautyandroid.Model;

/**
 * One frame picture, held as its drawable resource id.
 */
public class Frames {
    /**
     * Drawable resource id, passed to setImageResource when the frame is picked.
     */
    int frames;

    public Frames(int frames) {
        this.frames = frames;
    }

    public int getFrames() {
        return frames;
    }
}

package com.bramerel.colleges;

/**
 * Result of File_Utils.savePuzzle.
 */
public interface Callback {
    /**
     * Called once the collage has been saved.
     */
    void onSuccess();

    /**
     * Called when the collage could not be saved.
     */
    void onFailed();
}

package com.bramerel.editor.photomixer.photoblender.beautyandroid.Model;

import java.util.ArrayList;

/**
 * One gallery folder: its bucket name and the Uri strings of its images.
 */
public class Model_Images_Folder {
    String folder_name;
    /**
     * Holds Uri strings rather than file paths. It stays null until setFolder_images_path is
     * called.
     */
    ArrayList<String> folder_images_path;

    public String getFolder_name() {
        return folder_name;
    }

    public void setFolder_name(String folder_name) {
        this.folder_name = folder_name;
    }

    public ArrayList<String> getFolder_images_path() {
        return folder_images_path;
    }

    public void setFolder_images_path(ArrayList<String> folder_images_path) {
        this.folder_images_path = folder_images_path;
    }
}

package com.milavia.loft.photo.datatype;

/**
 * One image of the media store: its file path and its added/modified dates as the store gives them.
 */
public class Photo {
    private String path;
    private long dateAdded;
    private long dateModified;

    public Photo(String path, long dateAdded, long dateModified) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the modified date unchanged, in whatever unit the caller passed to the constructor.
     */
    public long getDataModified() {
        return dateModified;
    }
}

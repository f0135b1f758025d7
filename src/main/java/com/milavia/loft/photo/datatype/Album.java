package com.milavia.loft.photo.datatype;

/**
 * One media-store bucket: its id, display name and the path of its cover image.
 */
public class Album {
    /**
     * The id is passed to PhotoManager.getPhoto to list this album's photos, so it must match what
     * getPhoto expects.
     */
    private String id;
    private String name;
    private String coverPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}

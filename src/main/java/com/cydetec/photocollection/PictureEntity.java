package com.cydetec.photocollection;

import java.io.Serializable;

/**
 * One picture of the photo collection: the server id once uploaded, the path shown and uploaded, a
 * smaller compressed copy and the file the picture came from.
 */
public class PictureEntity implements Serializable {

    private String id;
    private String path;
    private String scalePath;
    private String originalPath;
    /** Label shown under the picture, e.g. which side of an ID card the slot holds. */
    String descText;
    /** The slot the user added the picture at. */
    int addPosition;

    public PictureEntity() {
    }

    public PictureEntity(String id, String path, String scalePath) {
        this.id = id;
        this.path = path;
        this.scalePath = scalePath;
        this.originalPath = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getScalePath() {
        return scalePath;
    }

    public void setScalePath(String scalePath) {
        this.scalePath = scalePath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public int getAddPosition() {
        return addPosition;
    }

    void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}

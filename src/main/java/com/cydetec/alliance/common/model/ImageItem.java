package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * A picture picked in the gallery or taken with the camera: its local path or remote URL, its
 * selection state and its position in the gallery.
 */
public class ImageItem implements Serializable {

    private String imagePath;
    private String imageUrl;
    private boolean selected;
    private int nativePosition;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setNativePosition(int nativePosition) {
        this.nativePosition = nativePosition;
    }
}

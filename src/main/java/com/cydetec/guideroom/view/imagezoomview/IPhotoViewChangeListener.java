package com.cydetec.guideroom.view.imagezoomview;

/**
 * The user zoomed or moved the picture: its scale and its offset (pixels) from the unzoomed place.
 */
public interface IPhotoViewChangeListener {
    void onChange(float scale, float positionX, float positionY);
}

package com.cydetec.guideroom.basiclib.ljmap.listener;

/**
 * The map has loaded and can be moved.
 */
public interface OnLJMapLoadedCallback {
    void onMapLoaded();
}

package com.cydetec.imageselector.builder;

import android.content.Context;
import android.content.Intent;

import com.cydetec.imageselector.activity.MediaActivity;

/**
 * Picks pictures or videos from the album or the camera:
 * {@code MediaBuilder.with(activity).image().maxSize(1).crop().subscribe(callback).openGallery()}.
 */
public class MediaBuilder {

    private final Context context;
    private boolean video;
    private boolean camera;
    private int maxSize = 1;
    private boolean crop;
    private MediaActivity.OnDataBack onDataBack;

    private MediaBuilder(Context context) {
        this.context = context;
    }

    public static MediaBuilder with(Context context) {
        return new MediaBuilder(context);
    }

    public MediaBuilder image() {
        video = false;
        return this;
    }

    public MediaBuilder video() {
        video = true;
        return this;
    }

    /**
     * Takes a new picture (or video) with the camera instead of picking from the album.
     */
    public MediaBuilder camera() {
        camera = true;
        return this;
    }

    /**
     * Most items the user may pick.
     */
    public MediaBuilder maxSize(int maxSize) {
        this.maxSize = Math.max(1, maxSize);
        return this;
    }

    /**
     * Text of the confirm button; the system picker used here shows its own.
     */
    public MediaBuilder confirmText(String confirmText) {
        return this;
    }

    /**
     * Offers to crop a single picked picture.
     */
    public MediaBuilder crop() {
        crop = true;
        return this;
    }

    /**
     * Whether the user may choose to send originals; the system picker has no such choice, so the
     * result always offers the compressed copies (isOriginal false).
     */
    public MediaBuilder allowOriginPhoto(boolean allowOriginPhoto) {
        return this;
    }

    public MediaBuilder subscribe(MediaActivity.OnDataBack onDataBack) {
        this.onDataBack = onDataBack;
        return this;
    }

    /**
     * Opens the album (or the camera when camera() was asked for); the result arrives in the
     * subscribed callback on the main thread.
     */
    public void openGallery() {
        if (context == null) {
            return;
        }
        Intent intent = MediaActivity.newIntent(context, video, camera, maxSize, crop, onDataBack);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

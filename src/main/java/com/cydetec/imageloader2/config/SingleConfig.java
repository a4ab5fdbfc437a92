/*
 * Describes one image load as an immutable set of settings. ConfigBuilder collects the settings
 * through chained calls, and each call only stores a value and returns the builder. Nothing is
 * loaded until a terminal call: into, asBitmap or preload. That call copies the builder's current
 * values into a new SingleConfig and hands it to LJImageLoader, which reads the public final
 * fields. Settings that were never given stay at their defaults: 0 for ints, null for objects and
 * false for flags.
 */
package com.cydetec.imageloader2.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;

/**
 * One image request: what to load and how to show it. Built with {@link ConfigBuilder} (from
 * {@link LJImageLoader#with(Context)}) and run by its last call: into, asBitmap or preload.
 */
public class SingleConfig {
    /** Scale type: crop to fill the view. */
    public static final int SCALE_CENTER_CROP = 1;
    /** Scale type: fit inside the view, enlarging if needed. */
    public static final int SCALE_FIT_CENTER = 2;
    /** Scale type: fit inside the view, never enlarging. */
    public static final int SCALE_CENTER_INSIDE = 3;

    /** Receives the loaded image as a bitmap. */
    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /** Receives the loaded image as a bitmap, with every stage of the request. */
    public interface BitmapListenerEx {
        void onStart();

        void onLoadStarted(Drawable placeholder);

        void onSuccess(Bitmap bitmap);

        void onLoadFailed(Exception e, Drawable errorDrawable);

        void onDestroy();

        void onLoadCleared(Drawable placeholder);

        void onStop();
    }

    public final Context context;
    public final String url;
    public final File file;
    /**
     * The drawable and resource-id placeholders are kept in separate fields, and setting one does
     * not clear the other; the error pair works the same way.
     */
    public final Drawable placeHolder;
    public final int placeHolderResId;
    public final Drawable error;
    public final int errorResId;
    /**
     * The value is 0 when scale was never set, which matches none of the SCALE constants.
     */
    public final int scale;
    public final boolean dontAnimate;
    public final boolean asCircle;
    public final boolean asSquare;
    public final Transformation<Bitmap> transformation;
    /** Target size in dip, 0 when not set. */
    public final int widthDip;
    public final int heightDip;
    /** Corner radius in dip, 0 for square corners. */
    public final int roundCornerDip;
    /**
     * The value is null when no strategy was given.
     */
    public final DiskCacheStrategy diskCacheStrategy;
    public final ILoadListener listener;

    /**
     * Every builder field is copied here. A new builder setting needs a matching field and
     * assignment, or it never reaches the loader.
     */
    private SingleConfig(ConfigBuilder builder) {
        context = builder.context;
        url = builder.url;
        file = builder.file;
        placeHolder = builder.placeHolder;
        placeHolderResId = builder.placeHolderResId;
        error = builder.error;
        errorResId = builder.errorResId;
        scale = builder.scale;
        dontAnimate = builder.dontAnimate;
        asCircle = builder.asCircle;
        asSquare = builder.asSquare;
        transformation = builder.transformation;
        widthDip = builder.widthDip;
        heightDip = builder.heightDip;
        roundCornerDip = builder.roundCornerDip;
        diskCacheStrategy = builder.diskCacheStrategy;
        listener = builder.listener;
    }

    /**
     * The url or file path that is loaded.
     */
    public String getModelName() {
        // When both are set, the file wins: with a file and a url given, this returns the file's
        // absolute path and ignores the url.
        return file != null ? file.getAbsolutePath() : url;
    }

    public static class ConfigBuilder {
        private final Context context;
        private String url;
        private File file;
        private Drawable placeHolder;
        private int placeHolderResId;
        private Drawable error;
        private int errorResId;
        private int scale;
        private boolean dontAnimate;
        private boolean asCircle;
        private boolean asSquare;
        private Transformation<Bitmap> transformation;
        private int widthDip;
        private int heightDip;
        private int roundCornerDip;
        private DiskCacheStrategy diskCacheStrategy;
        private ILoadListener listener;

        /**
         * context is the only value fixed at construction; every other setting is optional.
         */
        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ConfigBuilder file(File file) {
            this.file = file;
            return this;
        }

        public ConfigBuilder placeHolder(Drawable placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public ConfigBuilder placeHolder(int resId) {
            // Only placeHolderResId is set; a drawable set by the other overload stays in place.
            this.placeHolderResId = resId;
            return this;
        }

        public ConfigBuilder error(Drawable error) {
            this.error = error;
            return this;
        }

        public ConfigBuilder error(int resId) {
            this.errorResId = resId;
            return this;
        }

        /**
         * @param scale {@link #SCALE_CENTER_CROP}, {@link #SCALE_FIT_CENTER} or
         *              {@link #SCALE_CENTER_INSIDE}
         */
        public ConfigBuilder scale(int scale) {
            this.scale = scale;
            return this;
        }

        public ConfigBuilder dontAnimate() {
            // dontAnimate, asCircle and asSquare can only be switched on; no builder call sets
            // them back to false.
            this.dontAnimate = true;
            return this;
        }

        public ConfigBuilder asCircle() {
            this.asCircle = true;
            return this;
        }

        /** Crops the image to a centred square. */
        public ConfigBuilder asSquare() {
            this.asSquare = true;
            return this;
        }

        public ConfigBuilder transFormation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public ConfigBuilder resizeDip(int widthDip, int heightDip) {
            // Both values are stored as given, in dip, and replace any earlier resizeDip call.
            this.widthDip = widthDip;
            this.heightDip = heightDip;
            return this;
        }

        public ConfigBuilder rectRoundCorner(int radiusDip) {
            this.roundCornerDip = radiusDip;
            return this;
        }

        /**
         * Call order matters here. scale(SCALE_FIT_CENTER).centerCropAndRectRound(8) ends with
         * scale 1 and a radius of 8. A scale(SCALE_FIT_CENTER) call placed after it would replace
         * the crop but keep the radius.
         */
        public ConfigBuilder centerCropAndRectRound(int radiusDip) {
            this.scale = SCALE_CENTER_CROP;
            this.roundCornerDip = radiusDip;
            return this;
        }

        public ConfigBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            this.diskCacheStrategy = strategy;
            return this;
        }

        public ConfigBuilder listener(ILoadListener listener) {
            this.listener = listener;
            return this;
        }

        public void into(ImageView view) {
            // Each terminal call builds a new SingleConfig from the builder's values at that
            // moment. The builder can then be changed and run again without altering requests
            // already handed over.
            LJImageLoader.load(new SingleConfig(this), view);
        }

        public void asBitmap(BitmapListener listener) {
            LJImageLoader.loadBitmap(new SingleConfig(this), listener);
        }

        public void asBitmap(BitmapListenerEx listener) {
            LJImageLoader.loadBitmap(new SingleConfig(this), listener);
        }

        /**
         * Loads the image into the cache only; the listener hears the result.
         */
        public void preload() {
            // No view or bitmap listener is involved; only the ILoadListener set through listener
            // hears the outcome.
            LJImageLoader.preload(new SingleConfig(this));
        }
    }
}

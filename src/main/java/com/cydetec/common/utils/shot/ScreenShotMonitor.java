/*
 * A singleton that keeps a listener list and, while at least one listener is registered, a single
 * ContentObserver on external images. Each media change runs checkLatestImage, which queries the
 * newest image. If that image's path is new, it was added within MAX_AGE_SECONDS, and it contains
 * a screenshot keyword, every listener gets both callbacks back to back. Registering the first
 * listener creates the observer. Removing the last listener, directly or through an ON_DESTROY
 * lifecycle event, unregisters it.
 */
package com.cydetec.common.utils.shot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the user takes a screenshot: it watches the media store for new images whose
 * path names a screenshot. A listener is dropped when its lifecycle is destroyed.
 */
public class ScreenShotMonitor {

    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "截屏", "截图"};
    /** An image added longer ago than this is not a new screenshot. */
    private static final long MAX_AGE_SECONDS = 10;

    private static volatile ScreenShotMonitor sInstance;

    /**
     * Copy-on-write lets checkLatestImage iterate the listeners while a callback unregisters
     * itself, without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<ScreenShotListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * mObserver and mResolver are set together and cleared together. A null mResolver tells
     * checkLatestImage that monitoring has stopped.
     */
    private ContentObserver mObserver;
    private ContentResolver mResolver;
    /**
     * Path of the last reported image. Repeated change events for the same newest image are
     * reported only once.
     */
    private String mLastPath;

    public interface ScreenShotListener {
        /** A new screenshot image was found. */
        void beganScreenShot(String imagePath);

        /** The screenshot image is in the media store. */
        void finishScreenShot(String imagePath);
    }

    private ScreenShotMonitor() {
    }

    public static ScreenShotMonitor getInstance() {
        if (sInstance == null) {
            synchronized (ScreenShotMonitor.class) {
                if (sInstance == null) {
                    sInstance = new ScreenShotMonitor();
                }
            }
        }
        return sInstance;
    }

    public synchronized void registerScreenShotMonitor(Context context, final ScreenShotListener listener, Lifecycle lifecycle) {
        // A listener that is already registered is ignored, so a second call adds no second
        // lifecycle observer.
        if (context == null || listener == null || mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        if (lifecycle != null) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        // The observer detaches itself so the lifecycle no longer holds it or the
                        // captured listener.
                        source.getLifecycle().removeObserver(this);
                        unRegisterListener(listener);
                    }
                }
            });
        }
        // Only a registration that finds no observer creates one; later registrations share it.
        // The application context keeps the resolver from holding the caller's context.
        if (mObserver == null) {
            mResolver = context.getApplicationContext().getContentResolver();
            // The main-looper handler means onChange, and so every listener callback, runs on the
            // main thread.
            mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    checkLatestImage();
                }
            };
            // notifyForDescendants is true, so changes to individual image URIs under the
            // collection also trigger onChange.
            mResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
        }
    }

    public synchronized void unRegisterListener(ScreenShotListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mObserver != null) {
            mResolver.unregisterContentObserver(mObserver);
            mObserver = null;
            mResolver = null;
        }
    }

    @SuppressWarnings("deprecation")
    private void checkLatestImage() {
        // A change callback can still arrive after the last listener left; then there is nothing
        // to query.
        if (mResolver == null) {
            return;
        }
        String path = null;
        long added = 0;
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest image in the first row, which is
            // the only row read.
            cursor = mResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
                added = cursor.getLong(1);
            }
        } catch (Exception e) {
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // DATE_ADDED is in seconds, so the clock is converted to match. With added 1000 and now
        // 1012, the gap of 12 exceeds 10 and the image is ignored. abs also rejects times more
        // than 10 seconds in the future.
        long now = System.currentTimeMillis() / 1000;
        if (path == null || path.equals(mLastPath) || Math.abs(now - added) > MAX_AGE_SECONDS || !isScreenShotPath(path)) {
            return;
        }
        mLastPath = path;
        for (ScreenShotListener listener : mListeners) {
            listener.beganScreenShot(path);
            listener.finishScreenShot(path);
        }
    }

    private static boolean isScreenShotPath(String path) {
        // Locale.ROOT keeps lowercasing independent of the device language, so the keyword match
        // behaves the same everywhere.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}

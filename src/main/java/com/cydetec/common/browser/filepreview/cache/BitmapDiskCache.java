package com.cydetec.common.browser.filepreview.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Rendered PDF pages kept on disk (in the app's cache) by key, so that a long document does not
 * stay in memory. One shared instance.
 */
public class BitmapDiskCache {

    private static BitmapDiskCache sInstance;

    private final File mDir;

    private final Set<String> mKeys = new CopyOnWriteArraySet<>();

    private BitmapDiskCache(Context context) {
        mDir = new File(context.getCacheDir(), "pdf_pages");
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
    }

    public static synchronized BitmapDiskCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BitmapDiskCache(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Writes the page and frees its memory.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(mDir, key + ".png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            mKeys.add(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The page, null when it is not cached.
     */
    public Bitmap getBitmap(String key) {
        if (!mKeys.contains(key)) {
            return null;
        }
        return BitmapFactory.decodeFile(new File(mDir, key + ".png").getAbsolutePath());
    }

    public int size() {
        return mKeys.size();
    }

    public void clearCache() {
        for (String key : mKeys) {
            new File(mDir, key + ".png").delete();
        }
        mKeys.clear();
    }
}

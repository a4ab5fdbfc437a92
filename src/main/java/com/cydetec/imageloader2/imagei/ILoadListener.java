package com.cydetec.imageloader2.imagei;

import android.graphics.drawable.Drawable;

/**
 * Hears how a load ends. Returning true means the listener has handled the result itself, so the
 * loader does not put it (or the error image) into the view.
 */
public interface ILoadListener {
    /**
     * @param model the url or file path that was loaded
     */
    boolean onException(Exception e, String model);

    boolean onResourceReady(Drawable resource, String model);
}

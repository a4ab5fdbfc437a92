/*
 * Decides whether a view shows any part of itself on screen, using its laid-out size and its
 * global visible rectangle.
 */
package com.cydetec.alliance.common.util;

import android.graphics.Rect;
import android.view.View;

public class ViewShowHelper {
    public static boolean isVisibleToUser(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            return false;
        }

        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int visiblePartWidth = rect.width();
        int visiblePartHeight = rect.height();

        // Any visible pixel in both directions gives true; zero-size views return earlier, which
        // also avoids dividing by zero.
        double x = visiblePartWidth * 1.0 / width;
        double y = visiblePartHeight * 1.0 / height;
        return x > 0.0 && y > 0.0;
    }
}

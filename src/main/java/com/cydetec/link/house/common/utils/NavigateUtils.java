/*
 * Opens PictureViewerActivity on the given image URLs starting at position. The urls are copied
 * into a new ArrayList first, and the three flags are always passed as false, true, true.
 */
package com.cydetec.link.house.common.utils;

import android.content.Context;

import com.cydetec.alliance.common.gallery.PictureViewerActivity;

import java.util.ArrayList;
import java.util.List;

public class NavigateUtils {
    private NavigateUtils() {
        throw new AssertionError("no instance");
    }

    public static void toPictureViewerActivity(Context context, List<String> urls, int position) {
        PictureViewerActivity.startActivity(context,new ArrayList<>(urls), position,false, true, true);

    }
}

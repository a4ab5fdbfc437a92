/*
 * Finds a view by id and casts it to whatever type the caller assigns it to. A mismatched type
 * fails with ClassCastException at the call site, and an unknown id gives null.
 */
package com.cydetec.common.ui.utils;

import android.app.Activity;
import android.view.View;

/**
 * View lookups with the caller's type.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}

package com.cydetec.sdk.analytics.utils;

import android.view.View;

import com.cydetec.sdk.analytics.annotations.PageId;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Page ids and per-view tags of analytics events.
 */
public class AnalyticsUtils {
    private static final Map<View, String> sViewIds = new WeakHashMap<>();
    private static final Map<View, JsonObject> sExtraParams = new WeakHashMap<>();

    private AnalyticsUtils() {
    }

    /**
     * The {@link PageId} of the class, or null when it has none.
     */
    public static String getPageIdAnnotation(Class<?> clazz) {
        PageId pageId = clazz == null ? null : clazz.getAnnotation(PageId.class);
        return pageId == null ? null : pageId.value();
    }

    /**
     * Names the view in its click events.
     */
    public static synchronized void setViewId(View view, String viewId) {
        sViewIds.put(view, viewId);
    }

    public static synchronized String getViewId(View view) {
        return sViewIds.get(view);
    }

    /**
     * The parameters that the view's events carry; callers add to the returned object.
     */
    public static synchronized JsonObject getExtraParamObject(View view) {
        JsonObject params = sExtraParams.get(view);
        if (params == null) {
            params = new JsonObject();
            sExtraParams.put(view, params);
        }
        return params;
    }
}

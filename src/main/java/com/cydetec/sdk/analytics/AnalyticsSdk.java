package com.cydetec.sdk.analytics;

import android.util.Log;

import com.cydetec.sdk.analytics.dependency.AnalyticsPageInfo;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

/**
 * Page views for analytics. The tracking server is not here: each event is recorded as a log line
 * and nothing is sent.
 */
public class AnalyticsSdk {
    static final String TAG = "Analytics";

    private AnalyticsSdk() {
    }

    /**
     * Records that the page is shown, under its own page id, else its {@code @PageId}, else its
     * class name.
     */
    public static void notifyPageShown(Object page) {
        if (page == null) {
            return;
        }
        String pageId = page instanceof AnalyticsPageInfo ? ((AnalyticsPageInfo) page).getAnalyticsPageId() : null;
        if (pageId == null) {
            pageId = AnalyticsUtils.getPageIdAnnotation(page.getClass());
        }
        if (pageId == null) {
            pageId = page.getClass().getSimpleName();
        }
        Log.d(TAG, "page shown: " + pageId);
    }
}

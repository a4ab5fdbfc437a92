package com.cydetec.sdk.analytics.dependency;

/**
 * A screen that names its analytics page id itself.
 */
public interface AnalyticsPageInfo {
    String getAnalyticsPageId();
}

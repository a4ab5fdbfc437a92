package com.cydetec.sdk.analytics.dependency;

import com.google.gson.JsonObject;

/**
 * A screen that adds parameters to its analytics events; null for none.
 */
public interface AnalyticsExtraParams {
    JsonObject getExtraParams(int eventType);
}

package com.cydetec.common.abtest;

import java.util.Map;

/**
 * Told the AB test flags (flag name to value) each time a fetch ends, from the cache when the
 * fetch failed or was not needed.
 */
public interface ABTestCallback {
    void onResult(Map<String, String> flags);
}

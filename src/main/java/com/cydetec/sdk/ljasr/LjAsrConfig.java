package com.cydetec.sdk.ljasr;

import java.util.Map;

/**
 * Request settings of a recognition session; null values keep the service's defaults.
 */
public interface LjAsrConfig {

    String getServerUrl();

    Map<String, String> apiHeaders();

    Map<String, String> apiParams();

    Map<String, String> apiBodyExtendParams();
}

package com.cydetec.common.dig;

/**
 * Where a {@link DigHomeSendApiClient} uploads: a path under the base URL of the setting.
 */
public interface DigConfig {

    String getUploadPath();
}

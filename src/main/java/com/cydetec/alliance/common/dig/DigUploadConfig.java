package com.cydetec.alliance.common.dig;

import com.cydetec.common.dig.DigConfig;

/**
 * Upload settings of the alliance pages' analytics events.
 */
public class DigUploadConfig implements DigConfig {

    @Override
    public String getUploadPath() {
        return "dig/upload";
    }
}

package com.ke.crashly.uploadView.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * A/B switches of the log upload feature.
 */
public class AbSwitchUtil {
    private AbSwitchUtil() {
    }

    /**
     * Whether the upload-or-share log screen is used: on when an experiment tag is set to a value
     * other than "0" (the value comes from the cloud configuration, empty when it has none).
     */
    public static boolean useUploadOrShareLog(Map<String, String> tags) {
        if (tags == null) {
            return false;
        }
        for (String value : tags.values()) {
            if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Tells how a live broadcast ended by comparing endLiveType with two fixed codes.
 */
package com.ke.live.controller.im.entity;

import android.text.TextUtils;

public class LiveStopInfo {
    private static final String NORMAL_END = "NORMAL_END";
    private static final String ANCHOR_LOST_CONNECTION_END = "ANCHOR_LOST_CONNECTION_END";

    /**
     * NORMAL_END
     * ANCHOR_LOST_CONNECTION_END
     */
    private String endLiveType;

    /**
     * TextUtils.equals is null-safe, so a null or unknown type makes both checks return false.
     */
    public boolean isNormal() {
        return TextUtils.equals(endLiveType, NORMAL_END);
    }

    public boolean isLostConnection() {
        return TextUtils.equals(endLiveType, ANCHOR_LOST_CONNECTION_END);
    }

}

/*
 * Shared constants for permission levels, string keys and numeric status, share, business and
 * error codes, plus one mutable business id that is stored through setBusinessId and read back
 * through getBusinessId.
 */
package com.ke.live.utils;

public class ConstantUtil {
    //permission
    public static final int PERMISSION_ANCHOR = 1;
    public static final int PERMISSION_AUDIENCE = 2;
    public static final int PERMISSION_VISITOR = 3;
    /**
     * Permission values run 1, 2, 3 and then jump to 10, so callers should compare against these
     * names and not assume a contiguous range.
     */
    public static final int PERMISSION_ATTENDEES = 10;

    public static final String KEY_ROOM_CONFIG = "key_room_config";

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_PERMISSION = "permission";
    public static final String KEY_LIVE_ID = "liveId";
    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_ROOM_NAME = "roomName";
    public static final String KEY_LIVE_USER_ID = "liveUserId";
    public static final String URL = "url";
    public static final String USERID_UNENTER = "userId_unEnter";
    public static final int USERID_UNENTER_STRAMTYPE = 0;

    public final class TOKEN_STATUS {
        public static final int TOKEN_OUTDATE = -10005;//token过期

    }

    public final class SHARE_OPERATOR {
        public static final int OPERATION_SHARE_STOP = 0;
        public static final int OPERATION_SHARE_START = 1;
    }

    public final class BUSINESS_ID {
        public static final int BUSINESS = 5;
        public static final int NEGOTIATION = 4;
    }

    public final class ERROR_CODE {
        public static final int START_LIVE_FAILED = -1;
    }

    /**
     * Starts at 0, which matches neither BUSINESS_ID value, until setBusinessId is called.
     */
    private static int mBusinessId;
    public static void setBusinessId(int businessId) {
        mBusinessId = businessId;
    }
    public static int getBusinessId() {
        return mBusinessId;
    }
}

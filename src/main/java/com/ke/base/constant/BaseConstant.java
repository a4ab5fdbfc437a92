package com.ke.base.constant;

import com.ke.live.basic.CoreParameter;

/**
 * Values shared by the trade room's screens and presenters.
 */
public class BaseConstant {
    /**
     * Whether the current user shares the white board.
     */
    public static boolean SHARING = false;
    /**
     * The board brush colour of the current user's role (#RRGGBB, from the user list).
     */
    public static String BRUSH_COLOR = "#FF0000";

    /**
     * The app's distribution source sent with the trade room's requests, as the host gave it to
     * the live SDK (LiveInitializer.init); empty until then.
     */
    public static String getBcsource() {
        return CoreParameter.getBcSource();
    }
}

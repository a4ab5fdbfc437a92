package com.ke.base.constant;

import com.ke.negotiate.NegotiationInitializer;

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
     * The business source sent with the trade room's requests: the host app (its package).
     */
    public static String getBcsource() {
        return NegotiationInitializer.mGlobalContext == null ? "" : NegotiationInitializer.mGlobalContext.getPackageName();
    }
}

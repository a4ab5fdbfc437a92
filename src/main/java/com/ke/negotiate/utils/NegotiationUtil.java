package com.ke.negotiate.utils;

/**
 * Values of the open negotiation room that its floating windows need.
 */
public class NegotiationUtil {
    private static int sFloatingBottomEdgeWidth;

    /**
     * The height (px) at the bottom of the screen that a floating window keeps clear (the room's
     * button bar).
     */
    public static void setFloatingBottomEdgeWidth(int width) {
        sFloatingBottomEdgeWidth = width;
    }

    public static int getFloatingBottomEdgeWidth() {
        return sFloatingBottomEdgeWidth;
    }
}

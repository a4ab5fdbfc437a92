package com.cydetec.link.customer.newlist.utils;

/**
 * What a customer list row's footer last started: a call (and when) or a chat, and for which
 * customer, so the list can offer the follow-up page when the agent comes back.
 */
public class CustomerListFootorOnClickUtils {

    private static boolean sLinkCallClicked;
    private static boolean sIMClicked;
    private static long sCallClickTime;
    private static String sCustomerId;

    public static boolean isLinkCallClicked() {
        return sLinkCallClicked;
    }

    public static void setLinkCallClicked(boolean clicked) {
        sLinkCallClicked = clicked;
    }

    public static boolean isIMClicked() {
        return sIMClicked;
    }

    public static void setIMClicked(boolean clicked) {
        sIMClicked = clicked;
    }

    public static long getCallClickTime() {
        return sCallClickTime;
    }

    public static void setCallClickTime(long time) {
        sCallClickTime = time;
    }

    public static String getCustomerId() {
        return sCustomerId;
    }

    public static void setCustomerId(String customerId) {
        sCustomerId = customerId;
    }
}

package com.cydetec.alliance.negotiation.activity;

/**
 * Keys and kinds of an online-viewing invitation, as the invite pages hand it to each other in the
 * result's "data" bundle.
 */
public final class InviteConstants {

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_DATA = "data";
    public static final String KEY_INVITEE_UCID = "inviteeUcid";
    public static final String KEY_INVITEE_PHONE = "inviteePhone";
    public static final String KEY_INVITEE_TYPE = "inviteeType";
    public static final String KEY_INVITEE_NAME = "inviteeName";

    /**
     * Invitee kinds sent to the invite API.
     */
    public static final int TYPE_BROKER = 1;
    public static final int TYPE_HOST = 2;
    public static final int TYPE_CUSTOMER = 3;

    private InviteConstants() {
    }
}

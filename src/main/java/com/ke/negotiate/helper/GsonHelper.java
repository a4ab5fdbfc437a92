package com.ke.negotiate.helper;

import com.ke.live.controller.gson.GsonHelpers;
import com.ke.live.im.entity.ReceiveMessage;

/**
 * Parses the IM messages of a negotiation room (payloads typed by their msgType, as
 * com.ke.live.controller.gson.GsonHelpers).
 */
public class GsonHelper {

    /**
     * Null when the text is not a message.
     */
    public static ReceiveMessage praseReceiveMessage(String json) {
        return GsonHelpers.parse(json, ReceiveMessage.class);
    }
}

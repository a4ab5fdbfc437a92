package com.cydetec.plugin.linkim.event;

/**
 * Description:清除会话未读数事件，按会话id或对方ucid
 */

public class ClearConvUnreadCountEvent {
    /**
     * The conversation, when it is named by its id.
     */
    public long convId;
    /**
     * The other party, when the conversation is named by the user's ucid.
     */
    public String ucid;

    public ClearConvUnreadCountEvent(Long convId) {
        this.convId = convId == null ? 0 : convId;
    }

    public ClearConvUnreadCountEvent(String ucid) {
        this.ucid = ucid;
    }
}

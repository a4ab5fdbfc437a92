// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.friendship.TIMFriendshipListener;

/** Holds the listeners that TIMManager calls; setters chain. */
public class TIMUserConfig {
    /**
     * Only connectionListener is used, by TIMManager.login; the other listeners are kept but never
     * called, unlike the real SDK, which calls them on forced logout, group tips, refresh and
     * similar events.
     */
    TIMConnListener connectionListener;
    TIMUserStatusListener userStatusListener;
    TIMGroupEventListener groupEventListener;
    TIMRefreshListener refreshListener;
    TIMUploadProgressListener uploadProgressListener;
    TIMFriendshipListener friendshipListener;
    TIMMessageReceiptListener messageReceiptListener;
    TIMMessageRevokedListener messageRevokedListener;
    TIMGroupAssistantListener groupAssistantListener;
    TIMFriendProfileOption friendProfileOption;
    TIMGroupSettings groupSettings;
    boolean storageDisabled;

    public TIMUserConfig setConnectionListener(TIMConnListener l) { connectionListener = l; return this; }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener l) { userStatusListener = l; return this; }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener l) { groupEventListener = l; return this; }

    public TIMUserConfig setRefreshListener(TIMRefreshListener l) { refreshListener = l; return this; }

    public TIMUserConfig setUploadProgressListener(TIMUploadProgressListener l) { uploadProgressListener = l; return this; }

    public TIMUserConfig setFriendshipListener(TIMFriendshipListener l) { friendshipListener = l; return this; }

    public TIMUserConfig setMessageReceiptListener(TIMMessageReceiptListener l) { messageReceiptListener = l; return this; }

    public TIMUserConfig setMessageRevokedListener(TIMMessageRevokedListener l) { messageRevokedListener = l; return this; }

    public TIMUserConfig setGroupAssistantListener(TIMGroupAssistantListener l) { groupAssistantListener = l; return this; }

    public TIMUserConfig setTIMFriendProfileOption(TIMFriendProfileOption o) { friendProfileOption = o; return this; }

    public TIMUserConfig setGroupSettings(TIMGroupSettings s) { groupSettings = s; return this; }

    /** Messages are then kept in memory only (the only kind of storage this stand-in has). */
    public TIMUserConfig disableStorage() { storageDisabled = true; return this; }
}

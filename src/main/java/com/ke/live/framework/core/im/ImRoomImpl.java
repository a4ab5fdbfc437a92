/*
 * Forwards join and leave requests for a room's IM group to the SDK's TIMGroupManager. The outcome
 * reaches the given TIMCallBack.
 */
package com.ke.live.framework.core.im;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

/**
 * Joins and leaves the IM group of a room.
 */
public class ImRoomImpl {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ImRoomImpl INSTANCE = new ImRoomImpl();

    public static ImRoomImpl getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }
}

// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Group membership of the user logged in here; a join's result comes through the main thread's queue. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Set<String> joined = ConcurrentHashMap.newKeySet();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            if (callback != null) TIMManager.answer(() -> callback.onError(6014, "not logged in"));
            return;
        }
        joined.add(groupId);
        if (callback != null) TIMManager.answer(callback::onSuccess);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        boolean was = joined.remove(groupId);
        if (callback == null) return;
        if (was) callback.onSuccess();
        else callback.onError(10007, "not a member of group " + groupId);
    }

    public boolean isMember(String groupId) {
        return joined.contains(groupId);
    }

    void clear() {
        joined.clear();
    }
}

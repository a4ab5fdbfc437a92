/*
 * Keeps a static list of listeners and passes member lists and forbid results to each of them in
 * registration order. The CopyOnWriteArrayList lets a listener register or unregister during a
 * dispatch: the loop keeps running over the snapshot taken when it began.
 */
package com.ke.negotiate.helper;

import com.ke.live.im.entity.RoomUser;
import com.ke.negotiate.entity.ForbidBundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens that listen (attendees) about the room's members and about the result of
 * forbidding members to speak; the presenters of the room dispatch.
 */
public class UserChangeDispatchHelper {
    private static final List<OnUserChangeListenr> sListeners = new CopyOnWriteArrayList<>();

    /**
     * Null and duplicate registrations are ignored, so each listener gets one call per dispatch.
     */
    public static void registerMessageListener(OnUserChangeListenr listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    /**
     * The static list holds listeners strongly, so a registered screen stays reachable until it
     * unregisters here.
     */
    public static void unregisterMessageListener(OnUserChangeListenr listener) {
        sListeners.remove(listener);
    }

    public static void dispatchRoomUsers(List<RoomUser> users) {
        for (OnUserChangeListenr listener : sListeners) {
            listener.onUserChaned(users);
        }
    }

    public static void dispatchForbidSuccess(ForbidBundle forbidBundle) {
        for (OnUserChangeListenr listener : sListeners) {
            listener.onForbidSuccess(forbidBundle);
        }
    }

    public static void dispatchForbidFailed(ForbidBundle forbidBundle) {
        for (OnUserChangeListenr listener : sListeners) {
            listener.onForibidFailed(forbidBundle);
        }
    }

    public interface OnUserChangeListenr {
        void onUserChaned(List<RoomUser> roomUserList);

        void onForbidSuccess(ForbidBundle forbidBundle);

        void onForibidFailed(ForbidBundle forbidBundle);
    }
}

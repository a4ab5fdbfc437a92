/*
 * Fetches the current user's permission for a room over HTTP and hands it to the callback
 * registered for that room. A caller registers with registerLoadPermissionResult, then calls
 * loadUserPermission. Both the answer and a bad room id go through report, which takes the room's
 * listener out of the map, so each registration is told at most once. The last permission loaded
 * successfully stays in userPermission, whichever room it came from.
 */
package com.ke.live.controller.permission;

import android.text.TextUtils;

import com.ke.live.controller.network.LiveCallbackAdapter;
import com.ke.live.controller.network.LiveServiceGenerator;
import com.ke.live.controller.network.Result;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

/**
 * Loads the current user's permission in a room and keeps the last one loaded; the result goes to
 * the listener registered for the room.
 */
public class UserPermissionManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile UserPermissionManager sInstance;
    public UserPermission userPermission;
    /**
     * Room id to the listener waiting for that room. Access is guarded by the instance lock
     * because registering and reporting may happen on different threads.
     */
    private final Map<String, OnLoadUserPermissionResult> mResults = new HashMap<>();

    private UserPermissionManager() {
    }

    public static UserPermissionManager getInstance() {
        if (sInstance == null) {
            synchronized (UserPermissionManager.class) {
                if (sInstance == null) {
                    sInstance = new UserPermissionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A later registration for the same room replaces the earlier one.
     */
    public synchronized void registerLoadPermissionResult(String roomId, OnLoadUserPermissionResult result) {
        if (!TextUtils.isEmpty(roomId) && result != null) {
            mResults.put(roomId, result);
        }
    }

    /**
     * errno 0 with a permission stores it and reports success; anything else reports the errno
     * (-1 without an answer).
     */
    public void loadUserPermission(final String roomId, String userId) {
        int room;
        try {
            // The API takes the room id as an int. A non-numeric id such as "abc", or a null one,
            // is reported as -1 and no request is sent.
            room = Integer.parseInt(roomId);
        } catch (NumberFormatException e) {
            report(roomId, null, -1);
            return;
        }
        LiveServiceGenerator.createService(PermissionApi.class).getUserPermission(room, userId)
                .enqueue(new LiveCallbackAdapter<Result<UserPermission>>() {
                    @Override
                    public void onResponse(Result<UserPermission> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // The permission is stored before the listener is told, so a listener that
                        // reads userPermission already sees the new value.
                        if (dataCorrect && result.data != null) {
                            userPermission = result.data;
                            report(roomId, result.data, 0);
                        } else {
                            // A null result means there was no answer, giving -1. Otherwise the
                            // server's errno is passed on, which can be 0 when errno was 0 but
                            // data was null.
                            report(roomId, null, result != null ? result.errno : -1);
                        }
                    }
                });
    }

    private void report(String roomId, UserPermission permission, int code) {
        OnLoadUserPermissionResult result;
        synchronized (this) {
            // Removing rather than reading means a second report for the same room finds no
            // listener and does nothing. The listener is then called outside the lock.
            result = mResults.remove(roomId);
        }
        // With nothing registered the outcome is dropped, but a successful load has already
        // updated userPermission.
        if (result == null) {
            return;
        }
        if (permission != null) {
            result.onSuccess(permission);
        } else {
            result.onError(code);
        }
    }

    /**
     * GET /room/user/permission with roomId and userId as query parameters; the answer is wrapped
     * in Result.
     */
    interface PermissionApi {
        @GET("/room/user/permission")
        HttpCall<Result<UserPermission>> getUserPermission(@Query("roomId") int roomId, @Query("userId") String userId);
    }
}

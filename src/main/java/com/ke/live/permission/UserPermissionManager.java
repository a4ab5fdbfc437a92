/*
 * Fetches the current user's permissions from the live API and keeps the last successful result in
 * the public userPermission field of a lazily created singleton.
 */
package com.ke.live.permission;

import com.ke.live.controller.permission.UserPermission;
import com.ke.live.controller.permission.OnLoadUserPermissionResult;
import com.ke.live.network.callback.LiveCallbackAdapter;
import com.ke.live.network.model.Result;
import com.ke.live.network.service.LiveServiceGenerator;

import retrofit2.Response;

public class UserPermissionManager {
    private static volatile UserPermissionManager instance;
    public UserPermission userPermission;

    private UserPermissionManager() {

    }

    public static UserPermissionManager getInstance() {
        if (instance == null) {
            synchronized (UserPermissionManager.class) {
                if (instance == null) {
                    instance = new UserPermissionManager();
                }
            }
        }

        return instance;
    }

    public void loadUserPermission(String userId, String imToken, final OnLoadUserPermissionResult permissionResult) {
        // createService needs LiveServiceGenerator.init to have run first.
        LiveServiceGenerator.createService(LivePermissionApi.class).getUserPermission(userId, imToken)
                .enqueue(new LiveCallbackAdapter<Result<UserPermission>>() {
                    @Override
                    public void onResponse(Result<UserPermission> response, Response<?> raw, Throwable error) {
                        super.onResponse(response, raw, error);
                        if (response != null) {
                            if (dataCorrect && response.data != null) {
                                // Stored before onSuccess runs, so the callback can already read
                                // it from the singleton.
                                userPermission = response.data;
                                permissionResult.onSuccess(response.data);
                            } else {
                                permissionResult.onError(response.errno);
                            }
                        }
                    }
                });
    }
}

package com.ke.live.controller.permission;

/**
 * Result of UserPermissionManager.loadUserPermission for one room.
 */
public interface OnLoadUserPermissionResult {
    void onSuccess(UserPermission userPermission);

    void onError(int code);
}

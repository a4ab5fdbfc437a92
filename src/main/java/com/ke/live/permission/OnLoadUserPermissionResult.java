package com.ke.live.permission;

/**
 * Result of UserPermissionManager.loadUserPermission.
 */
public interface OnLoadUserPermissionResult {
    void onSuccess(UserPermission userPermission);

    void onError(int code);
}

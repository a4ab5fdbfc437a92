package com.ke.live.permission;

/**
 * What the current user may do in a negotiation room, as
 * com.ke.live.controller.permission.UserPermission (granted operates, has...Permission).
 */
public class UserPermission extends com.ke.live.controller.permission.UserPermission {
}

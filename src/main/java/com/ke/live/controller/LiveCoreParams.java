/*
 * Holds the user and room identity that AbstractController reads through its getters; the ROLE_
 * constants name values for userRole, and appScene starts at 1.
 */
package com.ke.live.controller;

public class LiveCoreParams {
    public static final int ROLE_ANCHOR = 1;
    public static final int ROLE_AUDIENCE = 2;
    public static final int ROLE_VISITOR = 3;
    public String userId;
    public String nickName;
    public String avatar;
    public int userRole;
    public int roomId;
    public int appScene = 1;
    public String  extInfo; // 扩展字段
    public int broadcastMethod;
}

package com.ke.common.live.entity;

/**
 * The live SDK credentials of the current user (CommonLiveApi.getLiveToken).
 */
public class Token {
    public String appKey;
    public String userToken;
    public String userId;
}

package com.ke.negotiate.entity;

/**
 * The live service's credentials of the current user (its app key, user token and user id), with
 * which LiveServiceGeneratorManager signs the live requests.
 */
public class LiveToken {
    public String appKey;
    public String userToken;
    public String userId;
}

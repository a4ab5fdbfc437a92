/*
 * Plain holder for a user's token credentials, all kept as strings.
 */
package com.ke.live.basicshowing.entity;

public class Token {
    public String userId;
    public String appKey;
    public String userToken;
    public String validTime;
}

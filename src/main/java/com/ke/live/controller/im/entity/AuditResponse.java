/*
 * Data holder pairing a user ID with an integer audit value.
 */
package com.ke.live.controller.im.entity;

public class AuditResponse {
    public String userId;
    public int audit;
}

package com.ke.live.controller.im.entity;

/**
 * The sand table is shared (shareSandTableStatus 1) at subscribeUrl, or no longer shared.
 */
public class ShareSandTable {
    public int shareSandTableStatus;
    public String subscribeUrl;
}

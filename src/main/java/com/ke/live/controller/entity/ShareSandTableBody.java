package com.ke.live.controller.entity;

/**
 * Request body of BoardApi.shareSandTable: start or stop sharing the sand table stream.
 */
public class ShareSandTableBody {
    public int operationType;
    public String roomId;
    public String userId;
    public String publishUrl;
    public String subscribeUrl;
}

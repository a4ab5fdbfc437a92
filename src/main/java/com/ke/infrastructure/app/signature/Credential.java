package com.ke.infrastructure.app.signature;

/**
 * The key with which requests are signed.
 */
public class Credential {
    private final String accessKey;

    public Credential(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessKey() {
        return accessKey;
    }
}

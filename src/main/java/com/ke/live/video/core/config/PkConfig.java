package com.ke.live.video.core.config;

/**
 * State of the cross-room connection (PK): which room and user are connected, and whether the
 * connection stands.
 */
public class PkConfig {
    private boolean connected;
    private String connectUserId;
    private String connectRoomId;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getConnectUserId() {
        return connectUserId;
    }

    public void setConnectUserId(String connectUserId) {
        this.connectUserId = connectUserId;
    }

    public String getConnectRoomId() {
        return connectRoomId;
    }

    public void setConnectRoomId(String connectRoomId) {
        this.connectRoomId = connectRoomId;
    }

    /**
     * Back to "not connected", so the next link-mic request starts a new connection.
     */
    public void reset() {
        connected = false;
        connectUserId = null;
        connectRoomId = null;
    }
}

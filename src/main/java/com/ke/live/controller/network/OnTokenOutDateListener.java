package com.ke.live.controller.network;

/**
 * Told when the server answers errno -10005 (the user token has expired).
 */
public interface OnTokenOutDateListener {
    void onTokenOutDate();
}

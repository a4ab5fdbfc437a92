package com.ke.live.video.core;

/**
 * Told when the live service answers that the user's live token has expired.
 */
public interface TokenOutDateListener {
    void onTokenOutDate();
}

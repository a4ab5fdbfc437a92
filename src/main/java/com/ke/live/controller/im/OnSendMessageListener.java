package com.ke.live.controller.im;

import com.ke.live.controller.im.entity.SendMessage;

/**
 * Told whether IMController.sendMessage reached the server.
 */
public interface OnSendMessageListener {
    void onSuccess(SendMessage message);

    void onError(int errorCode, String errorMsg, SendMessage message);
}

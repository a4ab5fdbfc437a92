package com.cydetec.common.browser;

import com.cydetec.common.browser.model.BaseShareEntity;

/**
 * What a page asks of its host through the HybridBridgeLJ bridge ({@link HybridBridge}). The
 * host's answers are called on the main thread.
 */
public interface BaseJsBridgeCallBack {

    /**
     * The user and device data that the page reads (JSON), also set as the page's "staticData"
     * cookie.
     */
    String getStaticData();

    /**
     * A scheme or URL that the page wants the app to open.
     */
    void actionWithUrlInNative(String url);

    void actionShareInNative(BaseShareEntity baseShareEntity);

    /**
     * The page asks to be closed; the text is what it hands back, may be empty.
     */
    void closeWebInNative(String closeStr);

    /**
     * The page asks for an action whose result is handed back to its function callbackStr.
     */
    void callAndBackInNative(String jsonStr, String callBackStr);
}

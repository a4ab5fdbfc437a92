package com.cydetec.common.browser.bridge;

import com.cydetec.common.browser.model.PhotoBrowserBean;

import java.util.Map;

/**
 * What the BKBridgeV3 bridge leaves to the host app: the photo browser, the QR code scanner,
 * opening a URL and closing pages of the stack.
 */
public interface BKBridgeV3CallBack {

    void photoBrowser(PhotoBrowserBean photoBrowserBean, String funcOnSwipe);

    void scanCode(Map params, String callBack);

    /**
     * @param isReplace "1": the URL replaces the current page
     */
    void openUrl(String url, String isReplace, String callback);

    void closeTo(int topTo, int secondTo, String callback);
}

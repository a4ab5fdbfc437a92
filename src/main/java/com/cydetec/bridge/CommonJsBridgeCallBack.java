/*
 * Title-bar operations a page can request, each taking the raw JSON payload string from
 * JavaScript.
 */
package com.cydetec.bridge;

public interface CommonJsBridgeCallBack {
    void setNavbarBackgroundColor(String data);

    void setNavbarBottomLineColor(String data);

    void setNavbarVisible(String data);

    void setCloseBtnVisible(String data);

    void setBackBtnVisible(String data);

    void setTitleColor(String data);
}

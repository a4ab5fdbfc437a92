package com.cydetec.common.browser.model;

/**
 * The ways of leaving a page that a page can intercept (BKBridgeV3.startListenExit).
 */
public enum WebBackType {
    swipeBack,
    btnReturn,
    btnClose
}

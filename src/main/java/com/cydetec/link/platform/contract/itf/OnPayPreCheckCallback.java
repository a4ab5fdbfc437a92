/*
 * Callback with two outcomes of a check, success or invalid, neither carrying data.
 */
package com.cydetec.link.platform.contract.itf;

/**
 * Description:
 * 缴存前置条件检查
 */
public interface OnPayPreCheckCallback {

    void onPayPreCheckSuccess();

    void onPayPreCheckInvalid();
}

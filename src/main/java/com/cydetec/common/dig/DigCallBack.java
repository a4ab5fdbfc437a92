package com.cydetec.common.dig;

/**
 * Outcome of one analytics upload.
 */
public interface DigCallBack {

    void success();

    void error(Throwable e);
}

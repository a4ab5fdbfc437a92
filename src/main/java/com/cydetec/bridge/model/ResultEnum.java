package com.cydetec.bridge.model;

/**
 * Result codes that the extension bridge answers to a page's callback (see {@link ResultModel}):
 * 0 for success, other codes for a refused call.
 */
public enum ResultEnum {
    SUCCESS(0, "success"),
    INVALID_PARAM(1, "invalid param"),
    UNKNOWN_ERROR(2, "unknown error");

    private final int errorCode;
    private final String msg;

    ResultEnum(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}

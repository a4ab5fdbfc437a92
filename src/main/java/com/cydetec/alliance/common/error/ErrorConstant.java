package com.cydetec.alliance.common.error;

/**
 * Errors that the pages show to the user.
 */
public enum ErrorConstant {

    API_DATA_INCOMPLETE("数据不完整，请稍后重试");

    private final String errorMessage;

    ErrorConstant(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}

package com.ke.non_fatal_error;

/**
 * A non-fatal error report built with {@link ErrorBuilder}. The error server is not here: an
 * upload records the report as a log line, sends nothing, and so never has an address to give to
 * its {@link IDTransUrlCallBack}.
 */
public class NonFatalErrorClient {
    private final int sort;
    private final String stackTrace;
    private final String errorCode;
    private final String customString;

    private NonFatalErrorClient(ErrorBuilder builder) {
        sort = builder.sort;
        stackTrace = builder.stackTrace;
        errorCode = builder.errorCode;
        customString = builder.customString;
    }

    public void uploadWithUrlCallBack(IDTransUrlCallBack callBack) {
        CustomerError.record(sort, errorCode, stackTrace, null, customString, null);
    }

    public static class ErrorBuilder {
        private final int sort;
        private final String stackTrace;
        private final String errorCode;
        private String customString;

        public ErrorBuilder(int sort, String stackTrace, String errorCode) {
            this.sort = sort;
            this.stackTrace = stackTrace;
            this.errorCode = errorCode;
        }

        public ErrorBuilder withCustomString(String customString) {
            this.customString = customString;
            return this;
        }

        public NonFatalErrorClient build() {
            return new NonFatalErrorClient(this);
        }
    }
}

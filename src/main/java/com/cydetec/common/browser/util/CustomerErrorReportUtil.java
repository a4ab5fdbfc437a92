package com.cydetec.common.browser.util;

import com.ke.non_fatal_error.CustomerError;

/**
 * Reports failures of the web container (no WebView installed, data directory shared between
 * processes...) as non-fatal errors.
 */
public class CustomerErrorReportUtil {

    private static final String ERROR_CLASS = "BaseWebViewFragment";

    public static void createFailedReport(String errorCode, String message) {
        CustomerError.upload(3, errorCode, "createFailedReport", ERROR_CLASS, message);
        WebLogUtil.e(errorCode + ": " + message);
    }
}

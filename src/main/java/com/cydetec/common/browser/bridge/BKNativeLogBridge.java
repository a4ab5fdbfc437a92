package com.cydetec.common.browser.bridge;

import android.webkit.JavascriptInterface;

import com.cydetec.common.browser.model.LogBean;
import com.cydetec.common.browser.util.DataParseUtil;
import com.cydetec.common.browser.util.WebLogUtil;

/**
 * The "BKNativeLog" object of every page (domain check or not): writes the page's log lines into
 * the app's log.
 */
public class BKNativeLogBridge {

    /**
     * One log line as JSON ({@link LogBean}); unparseable input is dropped.
     */
    @JavascriptInterface
    public void sendLog(String params) {
        LogBean logData = DataParseUtil.fromJson(params, LogBean.class);
        if (logData == null) {
            return;
        }
        if (logData.extra != null) {
            WebLogUtil.fe(logData.logLevel, logData.logType, logData.subType, logData.summary, logData.extra);
        } else {
            WebLogUtil.fe(logData.logLevel, logData.logType, logData.subType, logData.summary);
        }
    }
}

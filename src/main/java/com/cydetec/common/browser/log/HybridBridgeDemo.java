/*
 * Takes a JSON log payload from an H5 page, parses it into a LogBean and passes its level, type,
 * subtype and summary to WebLogUtil.fe.
 */
package com.cydetec.common.browser.log;

import com.cydetec.common.browser.model.LogBean;
import com.cydetec.common.browser.util.DataParseUtil;
import com.cydetec.common.browser.util.WebLogUtil;

public class HybridBridgeDemo {

    private static final String TAG = "HybridBridge";

    /**
     * H5页面上报LOg
     */
    public void sendLog(String params) {
        WebLogUtil.d("web call bridge :sendLog: ");
        LogBean logData = DataParseUtil.fromJson(params, LogBean.class);
        // Nothing is logged when parsing yields null.
        if (logData == null) {
            return;
        }
        WebLogUtil.fe(logData.logLevel, logData.logType, logData.subType, logData.summary);
    }

}

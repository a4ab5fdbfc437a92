package com.cydetec.common.browser;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.cydetec.common.browser.util.CustomerErrorReportUtil;

/**
 * Reports the failures of a container's pages: blank page, SSL and load errors, a crashed render
 * process and calls to bridge methods that do not exist.
 */
public class WebviewErrorMonitor {

    private static final String[] BRIDGE_NAMES = {"HybridBridgeLJ", "BKBridgeV3", "BKNativeLog"};

    public void blankErrorReport(WebView view, String url, String firstUrl) {
        CustomerErrorReportUtil.createFailedReport("webview blank", "url:" + url + " first:" + firstUrl);
    }

    public void receivedSslErrorReport(WebView view, SslError error) {
        CustomerErrorReportUtil.createFailedReport("webview ssl error",
                "url:" + (error == null ? null : error.getUrl()) + " error:" + (error == null ? -1 : error.getPrimaryError()));
    }

    public void receivedErrorReport(WebView view, int errorCode, String description, String failingUrl) {
        CustomerErrorReportUtil.createFailedReport("webview load error",
                "url:" + failingUrl + " code:" + errorCode + " " + description);
    }

    public void renderProcessGoneReport(WebView view, RenderProcessGoneDetail detail) {
        CustomerErrorReportUtil.createFailedReport("webview render process gone",
                "crash:" + (detail != null && detail.didCrash()));
    }

    /**
     * Only console errors about a bridge (a method of one of the bridge objects that the page
     * calls but the app lacks) are reported.
     */
    public void jsBridgeMethodNotFound(String message) {
        if (TextUtils.isEmpty(message) || !message.contains("is not a function")) {
            return;
        }
        for (String name : BRIDGE_NAMES) {
            if (message.contains(name)) {
                CustomerErrorReportUtil.createFailedReport("js bridge method not found", message);
                return;
            }
        }
    }
}

/*
 * Calls a named JavaScript function on a WebView's window by loading a javascript: URL. One form
 * passes a single escaped string argument; the other passes no arguments.
 */
package com.cydetec.link.platform.web.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.base.util.LogUtil;
import com.cydetec.common.browser.util.WebViewUtil;

public class WebUtils {

    private static final String TAG = "WebUtils";

    public static void notifyWeb(WebView webView, String callbackFunction, String value) {
        LogUtil.d(TAG, "notifyWeb：有参, functionName=" + callbackFunction + ", value" + value);
        // Nothing is sent to a null or detached view, or when the value is empty.
        if (webView == null || TextUtils.isEmpty(value) || !webView.isAttachedToWindow()) {
            return;
        }
        if (TextUtils.isEmpty(callbackFunction)) {
            return;
        }
        String callbackJS = getCallbackJs(callbackFunction, value);
        // loadUrl has to run on the UI thread, so calls from other threads are posted to the view.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            webView.post(() -> webView.loadUrl(callbackJS));
        } else {
            webView.loadUrl(callbackJS);
        }
    }

    /**
     * The window-prefixed check makes an undefined function evaluate to false rather than throw;
     * for example, callback cb with value ok yields javascript:window.cb&&cb('ok').
     */
    private static String getCallbackJs(String callbackFunction, String value) {
        // loadUrl percent-decodes a javascript: URL, so a '%' of the value goes in as its JS escape.
        return "javascript:window." + callbackFunction + "&&" + callbackFunction + "('" + WebViewUtil.escapeJs(value).replace("%", "\\u0025") + "')";
    }

    public static void notifyWeb(WebView webView, String callbackFunction) {
        LogUtil.d(TAG, "notifyWeb：无参, functionName=" + callbackFunction);
        if (TextUtils.isEmpty(callbackFunction)) {
            return;
        }

        // Unlike the one-argument form, this one does not check the view or switch threads, so it
        // needs a non-null view and the UI thread.
        webView.loadUrl("javascript:window." + callbackFunction + "&&" + callbackFunction + "()");
    }
}

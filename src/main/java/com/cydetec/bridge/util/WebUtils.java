/*
 * Calls a named JavaScript function on the page's window from native code by loading a javascript:
 * URL into a WebView. The valued form escapes the string argument so it stays inside a
 * single-quoted literal, and posts to the main thread when called off it. The no-argument form
 * loads on the calling thread. Both generated scripts call the function only if window has a
 * truthy property of that name.
 */
package com.cydetec.bridge.util;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cydetec.common.utils.base.LogUtil;

public class WebUtils {
    private static final String TAG = WebUtils.class.getSimpleName();

    public static void notifyWeb(WebView webView, String functionName, String result) {

        LogUtil.d(TAG, "notifyWeb：有参, functionName=" + functionName + ", value" + result);
        // A null or detached view, or an empty result, sends nothing, so an empty string can never
        // be delivered to the page.
        if (webView == null || TextUtils.isEmpty(result) || !webView.isAttachedToWindow()) {
            return;
        }
        if (TextUtils.isEmpty(functionName)) {
            return;
        }
        final String jsUrl = getCallbackJs(functionName, result);
        if (Looper.getMainLooper() != Looper.myLooper()) {
            webView.post(() -> webView.loadUrl(jsUrl));
        } else {
            webView.loadUrl(jsUrl);
        }

    }

    private static String getCallbackJs(String functionName, String value) {
        // For functionName "cb" and value "ok" this builds javascript:window.cb&&cb('ok').
        return "javascript:window."
                + functionName
                + "&&"
                + functionName
                + "("
                + "'" + escapeJsString(value) + "'"
                + ")";
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%'
                    || c == '<' || c == '>' || c == '&' || c == 0x7f
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void notifyWeb(WebView webView, String functionName) {
        LogUtil.d(TAG, "notifyWeb：无参, functionName=" + functionName);
        if (webView == null || TextUtils.isEmpty(functionName)) {
            return;
        }
        // Loads on the calling thread, without the attachment check used by the valued form.
        webView.loadUrl("javascript:window."
                + functionName
                + "&&"
                + functionName
                + "()");
    }

}

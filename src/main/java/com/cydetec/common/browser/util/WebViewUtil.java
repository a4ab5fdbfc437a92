/*
 * Builds a JavaScript call from a function name and argument values and runs it in a WebView with
 * evaluateJavascript. The call is guarded as "window.f && window.f(...)", so a function the page
 * has not defined is skipped instead of raising an error. notifyWeb quotes and escapes values, or
 * inserts them raw, according to ParamType, while notifyWebStringified wraps raw values in
 * window.JSON.stringify. Calls from other threads are posted to the main looper through a shared
 * Handler, and a null or detached WebView is ignored.
 */
package com.cydetec.common.browser.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * js 参数化注入工具类
 *
 */
public final class WebViewUtil {
    private WebViewUtil() {
    }

    /**
     * Bound to the main looper so posted scripts run on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static void notifyWeb(final WebView webView, final String jsFunc) {
        // No values are passed, so the script is simply "window.f && window.f()".
        notifyWeb(webView, jsFunc, null, null, null);
    }

    public static void notifyWeb(final WebView webView, final String jsFunc, ValueCallback<String> resultCallback) {
        notifyWeb(webView, jsFunc, null, resultCallback);
    }

    public static void notifyWeb(final WebView webView, final String jsFunc, final String[] vals) {
        // Values default to STRING, so each becomes an escaped, single-quoted JS string.
        notifyWeb(webView, jsFunc, vals, ParamType.STRING);
    }

    public static void notifyWeb(final WebView webView, final String jsFunc, final String[] vals, final ParamType type) {
        notifyWeb(webView, jsFunc, vals, type, null);
    }

    public static void notifyWeb(final WebView webView, final String jsFunc, final String[] vals, ValueCallback<String> resultCallback){
        notifyWeb(webView, jsFunc, vals, ParamType.STRING, resultCallback);
    }

    public static void notifyWebStringified(final WebView webView, final String jsFunc, final String[] vals) {
        notifyWebStringified(webView, jsFunc, vals, ParamType.STRING);
    }

    public static void notifyWebStringified(final WebView webView, final String jsFunc, final String[] vals, final ParamType type) {
        notifyWebStringified(webView, jsFunc, vals, type, null);
    }
    public static void notifyWeb(final WebView webView, final String jsFunc, final String[] vals, final ParamType type, final ValueCallback<String> resultCallback) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(jsFunc)) {
            return;
        }
        if (!webView.isAttachedToWindow()) {
            return;
        }
        StringBuilder jsBuilder = new StringBuilder();
        // The "window." prefix is added only when missing, so "app.cb" becomes "window.app.cb &&
        // window.app.cb(" and "window.cb" stays as given.
        if (!jsFunc.startsWith("window.")) {
            jsBuilder.append("window.");
        }
        jsBuilder.append(jsFunc);
        jsBuilder.append(" && ");
        if (!jsFunc.startsWith("window.")) {
            jsBuilder.append("window.");
        }
        jsBuilder.append(jsFunc);
        jsBuilder.append("(");
        if (vals != null) {
            int len = vals.length;
            String val;
            for (int i = 0; i < len; i++) {
                val = vals[i];
                //拼接参数  如果参数数组中的类型为String。则对应参数类型为String
                if (type != null){
                    // For STRING each value is escaped and wrapped in single quotes. OBJECT and
                    // NULL insert it raw as a JS expression.
                    jsBuilder.append(type.mark);
                }

                // A null value is not escaped; StringBuilder appends "null", giving the literal
                // 'null' under STRING and the JS null under OBJECT. A null type inserts values
                // raw. Example: ["a'b","x"] as STRING gives window.f && window.f('a\'b','x').
                jsBuilder.append(type == ParamType.STRING && val != null ? escapeJs(val) : val);
                if (type != null){
                    jsBuilder.append(type.mark);
                }
                // Commas go only between values, never after the last one.
                if (i < len - 1) {
                    jsBuilder.append(",");
                }
            }
        }
        jsBuilder.append(")");

        //如果当前线程不是主线程 则放到主线程中去执行
        if (Looper.getMainLooper() != Looper.myLooper()){
            // The view may be detached before the posted task runs, so attachment is checked again
            // just before evaluating.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView == null || !webView.isAttachedToWindow()) {
                        return;
                    }
                    webView.evaluateJavascript(jsBuilder.toString(), resultCallback);
                }
            });
        }else {
            webView.evaluateJavascript(jsBuilder.toString(), resultCallback);
        }
    }

    /**
     * Builds "window.f && window.f(window.JSON.stringify(v1,v2,...))" with raw values, which must
     * already be valid JavaScript. Only the first value is stringified, because JSON.stringify
     * reads the next two as replacer and space. The type argument plays no part in the script.
     */
    public static void notifyWebStringified(final WebView webView, final String jsFunc, final String[] vals, final ParamType type, final ValueCallback<String> resultCallback) {
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(jsFunc)) {
            return;
        }
        if (!webView.isAttachedToWindow()) {
            return;
        }
        StringBuilder jsBuilder = new StringBuilder();
        if (!jsFunc.startsWith("window.")) {
            jsBuilder.append("window.");
        }
        jsBuilder.append(jsFunc);
        jsBuilder.append(" && ");
        if (!jsFunc.startsWith("window.")) {
            jsBuilder.append("window.");
        }
        jsBuilder.append(jsFunc);
        jsBuilder.append("(");
        jsBuilder.append("window.JSON.stringify");
        jsBuilder.append("(");
        if (vals != null) {
            int len = vals.length;
            String val;
            for (int i = 0; i < len; i++) {
                val = vals[i];
                //拼接参数
                jsBuilder.append(val);
                if (i < len - 1) {
                    jsBuilder.append(",");
                }
            }
        }
        jsBuilder.append(")");
        jsBuilder.append(")");
        //如果当前线程不是主线程 则放到主线程中去执行
        if (Looper.getMainLooper() != Looper.myLooper()){
            // As in notifyWeb, attachment is checked again on the main thread before running.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView == null || !webView.isAttachedToWindow()) {
                        return;
                    }
                    webView.evaluateJavascript(jsBuilder.toString(), resultCallback);
                }
            });
        }else {
            webView.evaluateJavascript(jsBuilder.toString(), resultCallback);
        }
    }

    /**
     * s must be non-null. Escapes what would end or break a single-quoted JS literal: backslash,
     * single quote, CR, LF, and U+2028/U+2029, which older JavaScript treats as line terminators
     * inside strings. Double quotes pass through. Example: it's becomes it\'s.
     */
    public static String escapeJs(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * mark is the text placed before and after each value in notifyWeb: a single quote for STRING
     * and nothing for OBJECT and NULL.
     */
    public enum ParamType{
        STRING("string", "\'"),
        OBJECT("object", ""),
        NULL("null","");

        private final String name;
        private final String mark;
        ParamType(String name, String mark) {
            this.name = name;
            this.mark = mark;
        }

        public String getName() {
            return name;
        }

        public String getMark() {
            return mark;
        }
    }
}

package com.cydetec.common.browser.bridge;

import android.webkit.WebView;

import com.cydetec.webview.dig.DigUtil;

import java.lang.ref.WeakReference;

/**
 * Usage report of one bridge method called by the page in the (still living) WebView.
 */
public class BridgeDig {

    public static void postDig(String method, WeakReference<? extends WebView> webView) {
        WebView view = webView == null ? null : webView.get();
        if (view == null) {
            return;
        }
        DigUtil.getInstance(view.getContext()).packCommonBridgeReport(view, method);
    }
}

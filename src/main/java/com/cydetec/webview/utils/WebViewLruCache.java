package com.cydetec.webview.utils;

import android.util.LruCache;
import android.webkit.WebView;

/**
 * Idle pooled WebViews by key; a WebView pushed out by a newer one is destroyed.
 */
public class WebViewLruCache extends LruCache<String, WebView> {

    public WebViewLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, WebView oldValue, WebView newValue) {
        if (evicted && oldValue != null) {
            try {
                oldValue.destroy();
            } catch (Throwable ignored) {
            }
        }
    }
}

/*
 * Matches action URLs by prefix against urlSet, which each subclass must assign before intercept
 * runs, and supplies a default handleEvent that handles nothing.
 */
package com.cydetec.link.platform.web.jsapi

import android.app.Activity
import android.webkit.WebView

open class BaseJsApi : IJsApi {

    lateinit var urlSet: Set<String>

    override fun intercept(actionUrl: String): Boolean {
        for (url in urlSet) {
            if (actionUrl.startsWith(url)) {
                return true
            }
        }
        return false
    }

    override fun handleEvent(actionUrl: String, functionName: String?, activity: Activity?, mWebView: WebView?): Boolean = false
}

/*
 * intercept claims an action URL and handleEvent processes it; as LifecycleObservers, handlers can
 * also receive lifecycle events.
 */
package com.cydetec.link.platform.web.jsapi

import android.app.Activity
import android.webkit.WebView

import androidx.lifecycle.LifecycleObserver

interface IJsApi : LifecycleObserver {
    fun intercept(actionUrl: String): Boolean

    fun handleEvent(actionUrl: String, functionName: String?, activity: Activity?, mWebView: WebView?): Boolean

}

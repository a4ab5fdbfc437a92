/*
 * Dispatches web action URLs to the registered handlers and subscribes each handler to the given
 * lifecycle so that its lifecycle callbacks fire. Only AudioRecognitionJsApi is registered.
 */
package com.cydetec.link.platform.web.jsapi

import android.app.Activity
import android.webkit.WebView

import androidx.lifecycle.Lifecycle

import com.ke.non_fatal_error.CustomerError

class JsApiManager(lifecycle: Lifecycle) : IJsApi {

    private val jsApis = HashSet<IJsApi>()

    init {
        initApi(AudioRecognitionJsApi(), lifecycle)
    }

    override fun intercept(actionUrl: String): Boolean {
        for (jsApi in jsApis) {
            val intercepted = jsApi.intercept(actionUrl)
            if (intercepted) {
                return true
            }
        }
        return false
    }

    /**
     * Handlers are visited in HashSet order, which is not fixed, and the first one that intercepts
     * decides the result without the rest being tried.
     */
    override fun handleEvent(actionUrl: String, functionName: String?, activity: Activity?, mWebView: WebView?): Boolean {
        for (jsApi in jsApis) {
            val intercepted = jsApi.intercept(actionUrl)
            if (intercepted) {
                return try {
                    jsApi.handleEvent(actionUrl, functionName, activity, mWebView)
                } catch (e: Exception) {
                    CustomerError.upload(5, "JsApiManager_handleEvent_failed", "JsApiManager", "Exception:" + e.message, "actionUrl $actionUrl")
                    false
                }
            }
        }
        return false
    }

    private fun initApi(jsApi: BaseJsApi, lifecycle: Lifecycle) {
        jsApis.add(jsApi)
        (lifecycle).addObserver(jsApi)
    }

}

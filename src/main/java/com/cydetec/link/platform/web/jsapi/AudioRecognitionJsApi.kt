/*
 * Handles web page requests whose URL starts with the voice recognition scheme, reading
 * applicationId, action and config from the query string. A start action creates or reuses
 * audioHelper and forwards each recognition result to the page as JSON through the named callback
 * function. A stop action, or the host lifecycle reaching ON_STOP, stops that helper. The ON_STOP
 * hook only fires because JsApiManager registers this object as a lifecycle observer.
 */
package com.cydetec.link.platform.web.jsapi

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.cydetec.alliance.common.model.RecogniseBean
import com.cydetec.alliance.common.util.AudioRecogniseHelperV2
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.LogUtil
import com.cydetec.link.platform.web.CommonWebViewFragment

import org.json.JSONException
import org.json.JSONObject

class AudioRecognitionJsApi : BaseJsApi() {

    init {
        // Must be set here because BaseJsApi.intercept reads this lateinit set. Matching is by
        // prefix, so any URL beginning with this string is claimed.
        urlSet = mutableSetOf("lianjiaatom://voiceRecognise")
    }

    val TAG = "AudioRecognitionJsApi"
    /**
     * These values are the query and JSON keys and the two accepted action names, which
     * isValidParams compares exactly.
     */
    val applicationId = "applicationId"
    val action = "action"
    val config = "config"
    val startVoiceRecognise = "startVoiceRecognise"
    val stopVoiceRecognise = "stopVoiceRecognise"
    val maxTimeout = "maxTimeout"

    private var audioHelper: AudioRecogniseHelperV2? = null

    override fun handleEvent(actionUrl: String, functionName: String?, activity: Activity?, mWebView: WebView?): Boolean {
        LogUtil.d(TAG, "$actionUrl$functionName")
        if (!intercept(actionUrl)) {
            return false
        }
        val uri = Uri.parse(actionUrl)
        val applicationId = uri.getQueryParameter(applicationId)
        val action = uri.getQueryParameter(action)
        val config = uri.getQueryParameter(config)
        // The duration is parsed before the checks below, so it is computed even for stop
        // requests, which do not use it.
        val maxDuration = getMaxDuration(Uri.decode(config))
        // A matching URL with no activity is reported as not handled.
        if (activity == null) {
            return false
        } else if (applicationId != null && isValidParams(applicationId, action)) {
            if (action == startVoiceRecognise) {
                // One helper serves every start, so a new start stops the previous session and a
                // later stop or ON_STOP reaches the newest one.
                audioHelper = audioHelper ?: AudioRecogniseHelperV2()
                audioHelper!!.startVoiceRecognise(activity, applicationId, maxDuration, object : AudioRecogniseHelperV2.AudioRecognitionCallback {
                    override fun onAudioRecognize(bean: RecogniseBean) {
                        if (bean != null) {
                            LogUtil.d(TAG, GsonUtils.toJson(bean))
                            // After logging, a result is dropped when there is no WebView or no
                            // callback name to notify.
                            if (mWebView != null && !TextUtils.isEmpty(functionName)) {
                                CommonWebViewFragment.notifyWeb(mWebView, functionName, GsonUtils.toJson(bean))
                            }
                        }
                    }
                })
            } else if (action == stopVoiceRecognise) {
                audioHelper?.stopVoiceRecognise()
            }
            // Returns true for any valid start or stop, even a stop sent before any helper exists.
            return true
        }
        return false
    }

    private fun getMaxDuration(config: String?): Int {
        LogUtil.d(TAG, "getMaxDuration $config")
        // Falls back to 60 when the config is missing or has no readable maxTimeout
        var maxDuration = 60
        if (config != null) {
            try {
                val jsonObject = JSONObject(config)
                // A non-numeric maxTimeout makes parseInt throw NumberFormatException, which is
                // caught below so the default is kept.
                val maxTimeout = jsonObject.getString(maxTimeout)
                // getString also converts a JSON number, so {"maxTimeout":30} and
                // {"maxTimeout":"30"} both give 30. Any integer, including zero or a negative, is
                // returned unchanged.
                maxDuration = Integer.parseInt(maxTimeout)
            } catch (ignored: JSONException) {
            } catch (ignored: NumberFormatException) {
            }

        }
        return maxDuration
    }

    private fun isValidParams(applicationId: String, action: String?): Boolean {
        LogUtil.d(TAG, "isValidParams $applicationId $action")
        // A null or unknown action fails, because TextUtils.equals treats null as equal only to
        // null.
        return !TextUtils.isEmpty(applicationId) && (TextUtils.equals(action, startVoiceRecognise) || TextUtils.equals(action, stopVoiceRecognise))
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onStop() {
        audioHelper?.stopVoiceRecognise()
    }
}

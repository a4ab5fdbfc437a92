/*
 * Connects three web action URLs to one recorder that is created on first use. A start request
 * asks for storage and record-audio permissions. Once they are granted, it forwards each non-null
 * chunk from the recorder callback to the page under functionName, as JSON or as Base64. The stop
 * requests halt that same recorder, and can also clear its data. The recorder field is kept across
 * calls, so stop and clear do nothing until a start has created it; onStop also runs on ON_STOP
 * when this object is registered as a lifecycle observer.
 */
package com.cydetec.link.platform.web.jsapi

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.util.Base64
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.cydetec.alliance.common.R
import com.cydetec.alliance.common.permission.PermissionHelper
import com.cydetec.alliance.common.util.GsonUtils
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.base.audio.BkRecorderManager
import com.cydetec.link.platform.web.utils.WebUtils

class AudioRecordJsApi : BaseJsApi() {

    /**
     * Stays null until the first start URL arrives; the safe calls in onStop and onClearData make
     * them no-ops before then.
     */
    private var recorder: BkRecorderManager? = null
    /**
     * These are query-parameter names, not values; handleEvent reads each of them from the action
     * URL.
     */
    val audioType = "audioType"
    val maxDuration = "maxDuration"
    val callbackInterval = "callbackInterval"
    val base64Accept = "base64Accept"
    val clearData = "clearData"
    val permissionState = "permissionState"

    init {
        urlSet = mutableSetOf<String>().apply {
            add("lianjiaatom://startVoiceRecord")
            add("lianjiaatom://stopVoiceRecord")
            add("lianjiaatom://stopClearVoiceRecord")
        }
    }

    override fun handleEvent(
        actionUrl: String,
        functionName: String?,
        activity: Activity?,
        mWebView: WebView?
    ): Boolean {
        // A URL this handler does not accept returns false at once, before any query parsing.
        if (!intercept(actionUrl)) {
            return false
        }
        val uri = Uri.parse(actionUrl)
        val audioTypeStr = uri.getQueryParameter(audioType)
        val maxDurationInt = uri.getQueryParameter(maxDuration)
        val callbackIntervalParam = uri.getQueryParameter(callbackInterval)
        // Each flag is false when its parameter is absent, and also when its value is "false" or
        // "0"; for example base64Accept=1 gives true.
        val base64AcceptBoolean = uri.getBooleanQueryParameter(base64Accept, false)
        val clearDataBoolean = uri.getBooleanQueryParameter(clearData, false)
        val permissionStateBoolean = uri.getBooleanQueryParameter(permissionState, false)
        // The prefix checks cannot overlap: "stopClearVoiceRecord" does not start with
        // "stopVoiceRecord", so the order of the branches does not matter.
        if (actionUrl.startsWith("lianjiaatom://startVoiceRecord")) {
            if (recorder == null) {
                recorder = BkRecorderManager()
            }
            PermissionHelper.requestPermissionsCanCloseV2(activity,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ),
                String.format(UIUtils.getString(R.string.permission_hint), "录音", "%s"),
                false,
                object : PermissionHelper.OnRequestResultListener2 {
                    override fun onGranted() {
                        // Only when the page asked for permissionState does it get a fixed status
                        // string before recording starts.
                        if (permissionStateBoolean)
                            WebUtils.notifyWeb(
                                mWebView,
                                functionName,
                                "已授权"
                            )
                        // The activity must be non-null by the time permission is granted, because
                        // the non-null assertion throws otherwise.
                        recorder?.startRecord(
                            activity!!,
                            audioTypeStr,
                            maxDurationInt,
                            callbackIntervalParam
                        ) { b, _ ->
                            if (b != null) {
                                // For a chunk of bytes 0x01 0x02, Gson gives "[1,2]", while
                                // Base64.DEFAULT gives "AQI=" followed by a newline.
                                val result = when (base64AcceptBoolean) {
                                    false -> {
                                        GsonUtils.toJson(b)
                                    }
                                    true -> {
                                        Base64.encodeToString(b, Base64.DEFAULT)
                                    }
                                }
                                WebUtils.notifyWeb(
                                    mWebView,
                                    functionName, result
                                )
                            }
                        }
                    }

                    override fun onDenied() {
                        // On denial the recorder is not started, and the page hears back only if
                        // permissionState was set.
                        if (permissionStateBoolean)
                            WebUtils.notifyWeb(
                                mWebView,
                                functionName,
                                "未授权"
                            )
                    }
                }
            )
        } else if (actionUrl.startsWith("lianjiaatom://stopVoiceRecord")) {
            onStop()
            // A plain stop keeps the recorded data unless clearData=true, whereas the stopClear
            // URL always clears it.
            if (clearDataBoolean)
                onClearData()
        } else if (actionUrl.startsWith("lianjiaatom://stopClearVoiceRecord")) {
            onStop()
            onClearData()
        }
        return true
    }

    /**
     * The same method serves the stop URLs and the lifecycle ON_STOP event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        recorder?.stopRecord()
    }

    fun onClearData() {
        recorder?.clearData()
    }
}

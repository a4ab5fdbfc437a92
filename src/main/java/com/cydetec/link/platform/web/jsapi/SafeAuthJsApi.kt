/*
 * Answers page requests for GPS location, Wi-Fi information, cached Wi-Fi, location info and click
 * reports. Each result is returned through WebUtils.notifyWeb under the page's functionName. A
 * SafeAuthMaster built once in init supplies the location and Wi-Fi managers. When one of those
 * managers is null, the request gets no reply at all. GPS requests that are retries, and silent
 * Wi-Fi requests, go through Router method calls that reply through a CompletionCallback. When a
 * cloud-config switch is on, both GPS paths also post a statistics event tagged with the path they
 * used.
 */
package com.cydetec.link.platform.web.jsapi

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.baidu.location.BDLocation
import com.ke.base.deviceinfo.manager.DeviceInfoManager
import com.ke.control.LJCloudConfigManager
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.util.ToastUtilWrapper
import com.cydetec.alliance.common.util.UriUtil
import com.cydetec.base.dig.DigStatisticsManager
import com.cydetec.base.util.LogUtil
import com.cydetec.link.platform.safeauth.AbsLocationInfoManager
import com.cydetec.link.platform.safeauth.SafeAuthMaster
import com.cydetec.link.platform.web.utils.Util
import com.cydetec.link.platform.web.utils.WebUtils
import com.cydetec.ljlog.protocol.KeLog
import com.cydetec.router2.Router

import org.json.JSONObject

class SafeAuthJsApi(activity: FragmentActivity) : BaseJsApi() {

    /**
     * Built in init right after urlSet is filled, from the activity passed to the constructor;
     * every request on this instance uses this same master.
     */
    var safeAuthMaster: SafeAuthMaster
    var activity: FragmentActivity = activity

    init {
        urlSet = mutableSetOf<String>().apply {
            add("lianjiaatom://getSafeGpsInfo")
            add("lianjiaatom://getGpsInfo")
            add("lianjiaatom://getSafeWifiInfo")
            add("lianjiaatom://getCacheSafeWifiInfo")
            add("lianjiaatom://safeAuthClickReport")
            add("lianjiaatom://getLocationInfo")
        }
        safeAuthMaster = SafeAuthMaster(this.activity, true)
    }

    override fun handleEvent(
        actionUrl: String,
        functionName: String?,
        activity: Activity?,
        mWebView: WebView?
    ): Boolean {
        val startTime = System.currentTimeMillis()
        if (actionUrl.startsWith("lianjiaatom://getSafeGpsInfo") || actionUrl.startsWith("lianjiaatom://getGpsInfo")) {
            // A location_retry value that parseIntValue turns into 0 is served by the local
            // location manager. Any other value is routed through the router, which receives the
            // raw retryCount as its second param.
            val retryCount = Uri.parse(actionUrl).getQueryParameter("location_retry")
            if (Util.parseIntValue(retryCount) == 0) {
                val locationInfoManager = safeAuthMaster.locationInfoManager
                locationInfoManager?.getLocationInfo(object : SafeAuthMaster.JsCallback {
                    override fun onResult(result: String) {
                        WebUtils.notifyWeb(mWebView, functionName, result)
                        KeLog.release(
                            1,
                            1,
                            "getSafeGpsInfo",
                            "getSafeGpsInfo  notifyWeb functionName:" + functionName + ", value:" + result
                        )

                        // The tracking switch comes from cloud config and defaults to false; the
                        // result is cast to Boolean.
                        val isTrack = LJCloudConfigManager.mInstance.getConfigValue(
                            "B-Platform-Track-Config",
                            "location_track_switch",
                            false
                        ) as Boolean
                        if (isTrack) {
                            val map = HashMap<String, String?>()
                            map["resultinfo"] = result
                            // sub_type records which path produced the result: "old" for the local
                            // manager and "new" for the router call.
                            map["sub_type"] = "old"
                            DigStatisticsManager.post(
                                "50383",
                                "Service_Trigger",
                                "a_app",
                                "b_platform_router",
                                map
                            )
                        }
                    }
                }, true)
            } else {
                // The router callback may deliver null; it is sent to the page as an empty string,
                // and any other value is cast to String.
                Router.create("linkalliance://main/method/getSafeGpsInfo")
                    .with("callBack", CompletionCallback { value ->
                        if (value == null) {
                            WebUtils.notifyWeb(mWebView, functionName, "")
                        } else {
                            WebUtils.notifyWeb(mWebView, functionName, value as String)
                        }
                        val isTrack = LJCloudConfigManager.mInstance.getConfigValue(
                            "B-Platform-Track-Config",
                            "location_track_switch",
                            false
                        ) as Boolean
                        if (isTrack) {
                            val map = HashMap<String, String?>()
                            // A null result is tracked as "" so that the map never holds a null
                            // resultinfo.
                            map["resultinfo"] = value?.toString() ?: ""
                            map["sub_type"] = "new"
                            DigStatisticsManager.post(
                                "50383",
                                "Service_Trigger",
                                "a_app",
                                "b_platform_router",
                                map
                            )
                        }
                    })
                    .with("param", arrayOf("false", retryCount))
                    .call()
            }
        } else if (actionUrl.startsWith("lianjiaatom://getSafeWifiInfo")) {
            //test
            if (UriUtil.isDebug()) {
                ToastUtilWrapper.toast("调取WIFI方法成功")
            }
            // Only the exact value "1" picks the silent router path; any other value, or none,
            // uses the Wi-Fi manager.
            val isSilence = Uri.parse(actionUrl).getQueryParameter("is_silence")
            if ("1" == isSilence) {
                Router.create("linkalliance://main/method/getSafeWifiInfo")
                    .with("callBack", CompletionCallback { value ->
                        if (value == null) {
                            // A null Wi-Fi result still notifies the page, but through the
                            // overload that takes no value, and nothing is logged.
                            WebUtils.notifyWeb(mWebView, functionName)
                        } else {
                            WebUtils.notifyWeb(mWebView, functionName, value as String)
                            KeLog.release(
                                1,
                                1,
                                "getSafeWifiInfo",
                                "getSafeWifiInfo  notifyWeb functionName:" + functionName + ", value:" + value
                            )
                        }
                    })
                    .with("param", arrayOf("true"))
                    .call()
                if (LogUtil.isDebug()) {
                    LogUtil.d("getSafeWifiInfo", "静默获取wifi")
                }
            } else {
                // The normal path asks the master's Wi-Fi manager, whose result string is passed
                // straight to the page and logged.
                val wifiInfoManager = safeAuthMaster.wifiInfoManager
                wifiInfoManager?.getWifiInfo(object : SafeAuthMaster.JsCallback {
                    override fun onResult(result: String) {
                        WebUtils.notifyWeb(mWebView, functionName, result)
                        KeLog.release(
                            1,
                            1,
                            "getSafeWifiInfo",
                            "getSafeWifiInfo  notifyWeb functionName:" + functionName + ", result:" + result
                        )
                    }
                })
                if (LogUtil.isDebug()) {
                    LogUtil.d("getSafeWifiInfo", "正常获取wifi")
                }
            }
        } else if (actionUrl.startsWith("lianjiaatom://safeAuthClickReport")) {
            // The click report sends nothing back to the page; it only uploads the parsed
            // parameters.
            clickReport(actionUrl)
        } else if (actionUrl.startsWith("lianjiaatom://getCacheSafeWifiInfo")) { //取缓存
            // This path reads through the master's cache-backed Wi-Fi manager rather than the live
            // one, and replies in the same way.
            val wifiInfoManager = safeAuthMaster.cacheWifiInfoManager
            wifiInfoManager?.getWifiInfo(object : SafeAuthMaster.JsCallback {
                override fun onResult(result: String) {
                    WebUtils.notifyWeb(mWebView, functionName, result)
                    KeLog.release(
                        1,
                        1,
                        "getSafeWifiInfoFromCache",
                        "getSafeWifiInfoFromCache  notifyWeb functionName:" + functionName + ", result:" + result
                    )
                }
            })
            if (LogUtil.isDebug()) {
                LogUtil.d("getSafeWifiInfo", "getCacheSafeWifiInfo 获取缓存wifi")
            }
        } else if (actionUrl.startsWith("lianjiaatom://getLocationInfo")) {
            // This path uses a location manager separate from the GPS path; it sends no log line
            // and no tracking event.
            val ljlocationInfoManager = safeAuthMaster.ljlocationInfoManager
            ljlocationInfoManager?.getLocationInfo(object : SafeAuthMaster.JsCallback {
                override fun onResult(result: String) {
                    WebUtils.notifyWeb(mWebView, functionName, result)
                }
            })
        }
        // Every URL returns true, including any that matched none of the branches above; this
        // method has no intercept check.
        return true
    }

    /**
     * 解析 params 中的 JSON 参数并上报
     */
    private fun clickReport(actionUrl: String) {
        // Any parse or upload failure is caught and only printed, so a malformed params value
        // reports nothing.
        try {
            val paramsStr = Uri.parse(actionUrl).getQueryParameter("params")
            if (paramsStr != null) {
                val jsonObj = JSONObject(paramsStr)
                val map = HashMap<String, String>()
                var value: String?
                for (key in jsonObj.keys()) {
                    // Every JSON value is turned into a string. An empty "action" is replaced by
                    // "16"; for example, {"action":"","id":5} becomes action="16" and id="5".
                    value = jsonObj.optString(key)
                    if (value.isNullOrEmpty() && TextUtils.equals("action", key)) {
                        value = "16"
                    }
                    map.put(key, value)
                }
                // An empty object such as {} produces an empty map, and then no upload happens.
                if (!map.isNullOrEmpty()) {
                    DeviceInfoManager.getInstance(
                        LibConfig.getContext().applicationContext
                    ).upload(map)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Builds the simple location from the coordinates and the direction. The poi text joins
         * the first POI's address and name, so address "A St" with name "Cafe" gives "A StCafe". A
         * null or empty POI list gives "".
         */
        fun formatSimpleLocation(bdLocation: BDLocation) =
            AbsLocationInfoManager.SimpleLocationInfo(
                longitude = bdLocation.longitude,
                latitude = bdLocation.latitude,
                poi = bdLocation.poiList?.let { poiList ->
                    if (poiList.isNullOrEmpty()) ""
                    else poiList.first()?.addr + poiList.first()?.name
                } ?: "",
                direction = bdLocation.direction,
            )
    }
}

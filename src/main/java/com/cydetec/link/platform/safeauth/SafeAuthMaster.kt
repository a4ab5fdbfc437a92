/*
 * Builds two wifi info managers and two location managers for one activity, and registers each
 * with the activity lifecycle during construction. The altitude flag reaches only the first
 * location manager, and results travel back as JSON strings through JsCallback.
 */
package com.cydetec.link.platform.safeauth

import androidx.fragment.app.FragmentActivity

class SafeAuthMaster(var activity: FragmentActivity?, var isNeedAltitude: Boolean = false) {

    /**
     * Lets callers omit the altitude flag, which is then false.
     */
    constructor(activity: FragmentActivity?) : this(activity, false)

    var wifiInfoManager: AbsWifiInfoManager? = WifiInfoManager(activity)

    var cacheWifiInfoManager: AbsWifiInfoManager? = CacheWifiInfoManager(activity)

    var locationInfoManager: AbsLocationInfoManager? =
        BaiduLocationInfoManager(activity, isNeedAltitude)
    var ljlocationInfoManager: AbsLocationInfoManager? =
        LocationInfoManager(activity)

    /**
     * Registration happens here, so every manager is observing as soon as the object exists.
     */
    init {
        wifiInfoManager?.initLifeCycle()
        cacheWifiInfoManager?.initLifeCycle()
        locationInfoManager?.initLifeCycle()
        ljlocationInfoManager?.initLifeCycle()
    }

    interface JsCallback {
        /**
         * 返回结果信息
         *
         * @param result JSON 字符串
         */
        fun onResult(result: String)
    }
}

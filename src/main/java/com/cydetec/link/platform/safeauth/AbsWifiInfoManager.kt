/*
 * Base for Wi-Fi information managers: subclasses implement getWifiInfo, which replies through a
 * SafeAuthMaster.JsCallback. The nested data classes describe the reported device, its connected
 * network and its list of networks.
 */
package com.cydetec.link.platform.safeauth

import androidx.fragment.app.FragmentActivity

abstract class AbsWifiInfoManager(activity: FragmentActivity?): PermissionCheck, ILifeCycleObserver {

    abstract fun getWifiInfo(callback: SafeAuthMaster.JsCallback)

    var mCallback: SafeAuthMaster.JsCallback? = null

    data class WifiInfo(
            var ucid: String? = "",
            var mac: String? = "",
            var wifiList: List<WifiListItem>? = mutableListOf(),
            var connectedWifi: WifiListItem? = null,
            var isWifiOpen: Boolean,
            var gateMacStr: String? = "") {
    }

    data class WifiListItem(
            var ssid: String? = "",
            var bssid: String? = "",
            var level : Int? = 0) {
    }


}

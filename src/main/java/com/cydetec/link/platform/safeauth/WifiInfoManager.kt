/*
 * Answers a JavaScript callback with the Wi-Fi state as a JSON string. getWifiInfo goes straight
 * to requestPermission, and the WifiManager is read only inside the permission result, so the
 * callback gets its answer from there, once per result. initLifeCycle has nothing to set up, as no
 * state outlives a request.
 */
package com.cydetec.link.platform.safeauth

import android.Manifest
import android.content.Context.WIFI_SERVICE
import android.net.wifi.WifiManager
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.torneza.ljpermission.LjPermissionUtil
import com.cydetec.base.DataSupport
import com.cydetec.common.utils.device.DeviceUtil

/**
 * The Wi-Fi state as it is now: the connected network and the networks of the system's last
 * scan, without starting a scan (CacheWifiInfoManager scans and reports). Without the Wi-Fi
 * permission or with Wi-Fi off, the caller gets an empty JSON object.
 */
class WifiInfoManager(activity: FragmentActivity?) : AbsWifiInfoManager(activity) {
    /**
     * Read again by each request, when the permission call and the system service are looked up.
     */
    var activity: FragmentActivity? = activity

    override fun initLifeCycle() {
    }

    override fun getWifiInfo(callback: SafeAuthMaster.JsCallback) {
        requestPermission(callback)
    }

    override fun requestPermission(callback: SafeAuthMaster.JsCallback) {
        LjPermissionUtil.with(activity)
            .requestPermissions(arrayOf(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION))
            .onCallBackV2 { allGranted, _, _ ->
                val wifiManager = activity?.applicationContext?.getSystemService(WIFI_SERVICE) as WifiManager?
                if (wifiManager == null || !wifiManager.isWifiEnabled
                    || !allGranted.contains(Manifest.permission.ACCESS_WIFI_STATE)) {
                    // Wi-Fi off, no WifiManager or no Wi-Fi state permission all give the same
                    // empty object {}, not an error.
                    callback.onResult("{}")
                    return@onCallBackV2
                }
                // The system reports a named network's SSID in quotes, which are stripped; with no
                // connection info the SSID and BSSID are empty and the signal level is null.
                val connected = WifiListItem(
                    wifiManager.connectionInfo?.ssid?.replace("\"", "") ?: "",
                    wifiManager.connectionInfo?.bssid ?: "",
                    wifiManager.connectionInfo?.rssi
                )
                // The system's last scan is reduced to one entry per name: empty names and the
                // connected network's name are dropped, and distinctBy keeps the first result of
                // each SSID. Example: scans A at -50, A at -70 and B while connected to B give
                // only A at -50.
                val others = wifiManager.scanResults
                    .map { WifiListItem(it.SSID.replace("\"", ""), it.BSSID, it.level) }
                    .filter { !it.ssid.isNullOrEmpty() && it.ssid != connected.ssid }
                    .distinctBy { it.ssid }
                // The connected network goes both at the end of the list and in its own field, so
                // the list has at least one entry once this point is reached.
                val wifiInfo = WifiInfo(
                    DataSupport.getInstance()?.ucid ?: "",
                    DeviceUtil.getMacAddress(activity),
                    others + connected,
                    connected,
                    true,
                    ""
                )
                // A new Gson writes the WifiInfo out by its field names.
                callback.onResult(Gson().toJson(wifiInfo))
            }
            .begin()
    }
}

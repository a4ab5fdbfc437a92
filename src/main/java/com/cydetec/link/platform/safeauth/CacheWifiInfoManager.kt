/*
 * Collects Wi-Fi details for a JavaScript callback. After a permission request it reads the
 * current connection, starts a scan, and builds a JSON payload that holds nearby networks and the
 * gateway's neighbour-table line. A lifecycle observer registers both broadcast receivers on
 * create and removes them on destroy. While the activity is stopped it queues broadcast-driven
 * work, which runs on the next onStart. Scan completion can come from the scan-results broadcast,
 * from a short timer, or at once when startScan returns false, and all three paths call the same
 * wifiScanCallback. Diagnostic entries collect in remackMap, and postSafeWifiError uploads them
 * when the outcome counts as an error.
 */
package com.cydetec.link.platform.safeauth

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Context.WIFI_SERVICE
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.torneza.ljpermission.LjPermissionUtil
import com.cydetec.base.DataSupport
import com.cydetec.base.model.login.AgentInfoVo
import com.cydetec.base.util.LogUtil
import com.cydetec.common.utils.device.DeviceUtil
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.cydetec.link.platform.main.MainApi
import com.cydetec.ljlog.protocol.KeLog
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Response

class CacheWifiInfoManager(activity: FragmentActivity?) : AbsWifiInfoManager(activity) {
    /**
     * Assigned from the constructor argument in init; every system-service lookup, receiver
     * registration and permission request goes through it.
     */
    var activity: FragmentActivity?
    var remackMap = HashMap<String, String>()

    init {
        this.activity = activity
    }

    /**
     * Receivers live exactly from onCreate to onDestroy, so the register and unregister calls stay
     * paired. isActivityStarted decides whether runOrDelay runs work now or queues it.
     */
    override fun initLifeCycle() {
        activity?.lifecycle?.addObserver(object : MyDefaultLifecycleObserver() {
            override fun onCreate(owner: LifecycleOwner) {
                registerScanWifiReceiver()
                registerWifiChangedReceiver()
            }

            override fun onStart(owner: LifecycleOwner) {
                isActivityStarted = true
                // Work queued by runOrDelay while the activity was stopped runs here in insertion
                // order. Clearing the list afterwards makes each queued runnable run only once.
                runnables.forEach {
                    it.run()
                }
                runnables.clear()
            }

            override fun onStop(owner: LifecycleOwner) {
                // After onStop, broadcast-driven callbacks are queued instead of run, until the
                // next onStart.
                isActivityStarted = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                unregisterScanWifiReceiver()
                unregisterWifiChangedReceiver()
            }

        })
    }

    override fun getWifiInfo(callback: SafeAuthMaster.JsCallback) {
        requestPermission(callback)
    }

    /**
     * A fresh remackMap for each request keeps diagnostics from an earlier call out of this
     * request's upload. The permission results decide between the full scan path and a partial
     * report.
     */
    override fun requestPermission(callback: SafeAuthMaster.JsCallback) {
        remackMap = HashMap<String, String>()
        LjPermissionUtil.with(activity)
            .requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            .onCallBackV2 { allGranted, refuseList, isAllGranted ->
                if (allGranted.contains("android.permission.ACCESS_WIFI_STATE") && allGranted.contains("android.permission.CHANGE_WIFI_STATE")) {
                    // Only the two Wi-Fi permissions gate the scan. The location result is only
                    // recorded as access_location, and the scan goes ahead either way.
                    KeLog.release(
                        1,
                        1,
                        "getSafeWifiInfo",
                        "getSafeWifiInfo 有wifi 访问权限"
                    )
                    if (allGranted.contains("android.permission.ACCESS_COARSE_LOCATION") && allGranted.contains(
                            "android.permission.ACCESS_FINE_LOCATION"
                        )
                    ) {
                        // realGetWifiInfo later passes isError as true when this entry is
                        // "failed", so a refused location permission always triggers an upload.
                        remackMap["access_location"] = "success"
                    } else {
                        KeLog.release(
                            1,
                            1,
                            "getSafeWifiInfo",
                            "getSafeWifiInfo 无定位权限"
                        )
                        remackMap["access_location"] = "failed"
                    }
                    realGetWifiInfo(callback)
                } else {
                    KeLog.release(
                        1,
                        1,
                        "getSafeWifiInfo",
                        "getSafeWifiInfo 无wifi权限"
                    )
                    // Without Wi-Fi permissions no scan is started. A payload built from the
                    // current connection alone, with a null network list, is always uploaded as an
                    // error.
                    remackMap["access_wifi"] = "failed"
                    val wifiManager =
                        activity?.applicationContext?.getSystemService(WIFI_SERVICE) as WifiManager
                    val ucid = DataSupport.getInstance()?.ucid ?: ""
                    val mac = DeviceUtil.getMacAddress(this.activity)
                    // Quotes are stripped from the SSID, so "\"Office\"" becomes Office. A missing
                    // connection falls back to empty strings.
                    val wifiListItem = WifiListItem(
                        (wifiManager.connectionInfo?.ssid?.replace("\"", "") ?: ""),
                        (wifiManager.connectionInfo?.bssid ?: ""),
                        wifiManager.connectionInfo.rssi
                    )
                    val gson = Gson()
                    val wifiInfo = WifiInfo(
                        ucid,
                        mac,
                        null,
                        wifiListItem,
                        wifiManager.isWifiEnabled,
                        getGatewayMac()
                    )
                    val wifiResult = gson.toJson(wifiInfo)
                    postSafeWifiError(
                        true,
                        remackMap,
                        wifiListItem,
                        wifiManager.isWifiEnabled,
                        mac,
                        wifiResult
                    )
                    // The caller still gets the partial JSON rather than an empty result.
                    callback.onResult(wifiResult)
                }
            }
            .begin()
    }


    /**
     * Gathers ucid, MAC and the Wi-Fi state. It then either answers "{}" when Wi-Fi is off or
     * starts a scan whose completion builds the full payload.
     */
    private fun realGetWifiInfo(callback: SafeAuthMaster.JsCallback) {
        //ucid
        val ucid = DataSupport.getInstance()?.ucid ?: ""
        //mac
        val mac = DeviceUtil.getMacAddress(this.activity)
        //wifi info
        val wifiManager =
            activity?.applicationContext?.getSystemService(WIFI_SERVICE) as WifiManager
        // Below Android Q the code tries to switch Wi-Fi on itself. On Q and later the state is
        // only read.
        if (!wifiManager.isWifiEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wifiManager.isWifiEnabled = true
        }
        KeLog.release(
            1,
            1,
            "getSafeWifiInfo",
            "getSafeWifiInfo wifiManager.isWifiEnabled:" + wifiManager.isWifiEnabled
        )
        remackMap["isWifiEnabled"] = "" + wifiManager.isWifiEnabled
        // If Wi-Fi is still off, the callback gets "{}" and this branch makes no upload.
        if (!wifiManager.isWifiEnabled) {
            KeLog.release(
                1,
                1,
                "getSafeWifiInfo",
                "getSafeWifiInfo 开关未开"
            )
            remackMap["access_wifi"] = "failed"
            callback.onResult("{}")
        } else {
            // The callback is set before startScan, so any of the three completion paths finds it
            // in place.
            wifiScanCallback = object : WifiScanCallback {
                override fun onFinish() {
                    try {
                        val wifiList = wifiManager.scanResults
                        val wifiListItem = WifiListItem(
                            (wifiManager.connectionInfo?.ssid?.replace(
                                "\"",
                                ""
                            ) ?: ""), (wifiManager.connectionInfo?.bssid
                                ?: ""),
                            wifiManager.connectionInfo.rssi
                        )
                        val currentWifiName = wifiListItem.ssid
                        // Scan entries lose their quotes, and empty SSIDs and the connected SSID
                        // are dropped. Duplicates by SSID keep the first one seen. The connected
                        // item is then appended last. For example, scan [A(-50), A(-70), "", Home]
                        // with Home connected gives [A(-50), Home].
                        var wifiResultList = wifiList.map {
                            WifiListItem(
                                it.SSID.replace(
                                    "\"",
                                    ""
                                ), it.BSSID, it.level
                            )
                        }
                            .filter { it.ssid.isNullOrEmpty().not() }
                            .filter { it.ssid != currentWifiName }
                            .distinctBy { it.ssid }
                        wifiResultList = wifiResultList + wifiListItem
                        val wifiInfo = WifiInfo(
                            ucid,
                            mac,
                            wifiResultList,
                            wifiListItem,
                            true,
                            getGatewayMac()
                        )
                        val gson = Gson()
                        // Stored in the shared companion field, so a later failing run can still
                        // return this result.
                        cachedWifiResult = gson.toJson(wifiInfo)
                        KeLog.release(
                            1,
                            1,
                            "getSafeWifiInfo",
                            "getSafeWifiInfo  success getResult wifiResult: $cachedWifiResult"
                        )
                        // isError is true only when location was refused. postSafeWifiError still
                        // uploads if the SSID, BSSID, MAC or result is empty.
                        postSafeWifiError(
                            "failed".equals(remackMap["access_location"]),
                            remackMap,
                            wifiListItem,
                            true,
                            mac,
                            cachedWifiResult
                        )
                        callback.onResult(cachedWifiResult)

                    } catch (e: Exception) {
                        KeLog.release(
                            1,
                            1,
                            "getSafeWifiInfo",
                            "getSafeWifiInfo Exception cachedWifiResult: $cachedWifiResult"
                        )
                        // On any exception the last cached JSON is returned. That is "" if no
                        // earlier run succeeded in this process.
                        remackMap["exception"] = "cachedWifiResult_Exception"
                        postSafeWifiError(
                            true,
                            remackMap,
                            null,
                            wifiManager.isWifiEnabled,
                            mac,
                            cachedWifiResult
                        )
                        callback.onResult(cachedWifiResult)
                    }
                }
            }

            // Set before startScan, so wifiScanReceiver accepts the broadcast this scan produces.
            isWaitingScanResult = true
            val scanResult = wifiManager.startScan()
            KeLog.release(
                1,
                1,
                "getSafeWifiInfo",
                "getSafeWifiInfo  调用wifiManager.startScan() " + " scanResult: " + scanResult
            )
            remackMap["startScan_scanResult"] = "" + scanResult
            // When startScan returns false no broadcast is expected, so onFinish runs at once on
            // whatever scanResults currently holds.
            if (!scanResult) {
                isWaitingScanResult = false
                KeLog.release(
                    1,
                    1,
                    "getSafeWifiInfo",
                    "getSafeWifiInfo  startScan false " + " cachedWifiResult: " + cachedWifiResult
                )
                remackMap["startScan_scanResult_false_cachedWifiResult"] =
                    "" + cachedWifiResult
                KeLog.release(
                    1,
                    1,
                    "getSafeWifiInfo",
                    "getSafeWifiInfo startScan false " + " wifiScanCallback?.onFinish()"
                )
                remackMap["startScan_scanResult_false_onFinish"] =
                    "wifiScanCallback_onFinish"
                wifiScanCallback?.onFinish()
            } else {
                // Finish on our own if no scan broadcast has arrived shortly after starting the scan
                Handler().postDelayed({
                    // The flag makes the timer and the broadcast exclusive. Whichever clears it
                    // first calls onFinish, and the other sees false and does nothing.
                    if (isWaitingScanResult) {
                        isWaitingScanResult = false
                        wifiScanCallback?.onFinish()
                    }
                }, 60L)
            }
        }
    }

    companion object {
        /**
         * Kept in the companion object, so every instance shares the last successful JSON and it
         * outlives any one manager.
         */
        var cachedWifiResult: String = ""
    }

    /**
     * True only between startScan and the first completion path, which clears it.
     */
    private var isWaitingScanResult = false
    private val wifiScanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Scan broadcasts that arrive while no request is waiting are ignored.
            if (isWaitingScanResult) {
                KeLog.release(
                    1,
                    1,
                    "getSafeWifiInfo",
                    "接收isWaitingScanResult网络扫描广播 Scaned success "
                )
                remackMap["wifiScanReceiver"] = "Scaned success"
                isWaitingScanResult = false
                // If the activity is stopped, onFinish waits in runnables until onStart.
                runOrDelay {
                    this@CacheWifiInfoManager.wifiScanCallback?.onFinish()
                }
            }
        }
    }

    private var isWaitingWifiOpen = false
    private val wifiChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Acts only while isWaitingWifiOpen is true. It then reruns the whole getWifiInfo flow
            // with mCallback, if one is set.
            if (isWaitingWifiOpen) {
                KeLog.release(
                    1,
                    1,
                    "getSafeWifiInfo",
                    "接收wifiChangedReceiver网络变化广播"
                )
                remackMap["wifiChangedReceiver"] = "wifi changed"

                // The flag is cleared inside the deferred block, so it stays set until the rerun
                // actually happens.
                runOrDelay {
                    isWaitingWifiOpen = false
                    mCallback?.also {
                        this@CacheWifiInfoManager.getWifiInfo(it)
                    }
                }
            }
        }
    }

    private var isActivityStarted = false
    var runnables = mutableListOf<Runnable>()
    /**
     * Runs the work now when started, otherwise queues it for the onStart flush. Queued items keep
     * their order.
     */
    private fun runOrDelay(runnable: Runnable) {
        if (isActivityStarted) {
            runnable.run()
        } else {
            runnables.add(runnable)
        }
    }


    /**
     * Replaced on every realGetWifiInfo call, so a late completion uses the most recent request's
     * callback.
     */
    private var wifiScanCallback: CacheWifiInfoManager.WifiScanCallback? = null

    interface WifiScanCallback {
        /**
         * WIFI扫秒完毕之后的回调方法
         */
        fun onFinish()
    }

    private fun registerScanWifiReceiver() {
        val filter = IntentFilter()
        // This action string is the scan-results-available broadcast that WifiManager sends.
        filter.addAction("android.net.wifi.SCAN_RESULTS")
        activity?.registerReceiver(wifiScanReceiver, filter)
    }

    private fun unregisterScanWifiReceiver() {
        // Called from onDestroy to match the onCreate registration. Unregistering a receiver that
        // was never registered throws.
        activity?.unregisterReceiver(wifiScanReceiver)
    }

    private fun registerWifiChangedReceiver() {
        val filter = IntentFilter()
        // This action string is the Wi-Fi enabled-state change broadcast.
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
        activity?.registerReceiver(wifiChangedReceiver, filter)
    }

    private fun unregisterWifiChangedReceiver() {
        activity?.unregisterReceiver(wifiChangedReceiver)
    }

    /**
     * Returns without any network call unless isError is true or some part is missing. For
     * example, isError false, a non-empty result, SSID Home, a non-empty BSSID and MAC, and Wi-Fi
     * open all skip the upload, while an empty BSSID sends it.
     */
    fun postSafeWifiError(
        isError: Boolean,
        remackMap: HashMap<String, String>?,
        wifiListItem: WifiListItem?,
        isWifiOpen: Boolean,
        mac: String,
        result: String?,
    ) {
        if (!isError
            && !TextUtils.isEmpty(result)
            && wifiListItem != null
            && !TextUtils.isEmpty(wifiListItem.bssid)
            && !TextUtils.isEmpty(wifiListItem.ssid)
            && !TextUtils.isEmpty(mac)
            && isWifiOpen
        ) {
            return
        }

        try {
            // The result JSON is written into the caller's map itself, so the remack field carries
            // both the diagnostics and the payload.
            remackMap?.put("result", result ?: "")

            var remack = Gson().toJson(remackMap)

            val requestBody: MutableMap<String, RequestBody> =
                HashMap()

            //userCode
            val concurrentUsercode = getConcurrentUsercode()
            // getConcurrentUsercode returns "" when agent info is absent. That sends an empty
            // userCode part, and the part is skipped only when usercode itself is null.
            if (concurrentUsercode != null) {
                val userCode = concurrentUsercode
                getTextRequestBody(userCode)?.let {
                    requestBody.put("userCode", it)
                }

            }
            //checkStep
            getTextRequestBody("APP_ENV_WIFI_INFO_CALLBACK")?.let {
                requestBody.put("checkStep", it)
            }
            //remack
            getTextRequestBody(remack)?.let {
                requestBody.put("remack", it)
            }

            ServiceGenerator.createService(MainApi::class.java)
                .postSafeWifiError(requestBody)
                .enqueue(object : LinkCallbackAdapter<Result<String>>(activity) {
                    override fun onResponse(
                        entity: Result<String>?,
                        response: Response<*>?,
                        throwable: Throwable?,
                    ) {
                        super.onResponse(entity, response, throwable)
                        if (LogUtil.isDebug()) {
                            LogUtil.d("postWifiSafeError", "entity Result: $entity")
                        }
                    }
                })
        } catch (e: Exception) {
            // Errors while building the request are printed and swallowed, so reporting never
            // stops the caller's callback from running.
            e.printStackTrace()
        }

    }

    private fun getConcurrentUsercode(): String? {
        val info: AgentInfoVo? = DataSupport.getInstance()?.agentInfo
        return if (info != null) info.usercode else ""
    }


    private fun getTextRequestBody(content: String?): RequestBody? {
        // Each field goes out as a text/plain body built with OkHttp's create(MediaType, String)
        // overload.
        return RequestBody.create(MediaType.parse("text/plain"), content)
    }


    //通过执行"ip route list table 0"指令，获取网关IP
    fun getGatewayIp(): String? {
        // Stays "" when the command prints nothing or fails, which sends getGatewayMac to its
        // fallback.
        var gatewayIp = ""
        var p: Process? = null
        try {
            p = Runtime.getRuntime().exec("ip route list table 0")
            var bufferedReader =
                BufferedReader(InputStreamReader(p.getInputStream()))
            var line: String? = null
            while (bufferedReader.readLine().also { line = it } != null) {
                if (line != null) {
                    val split = line!!.trim { it <= ' ' }.split("\\s+".toRegex()).toTypedArray()
                    gatewayIp = split.get(2)
                    break
                }
            }
            bufferedReader.close()
            // Waits for the process to exit after its output has been read.
            p.waitFor()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return gatewayIp
    }

    //通过执行command:"ip neigh show"获取Mac地址
    fun getGatewayMac(): String {
        // The preset value is returned when no neighbour line matches or an exception occurs.
        // "1001" is returned separately when no gateway IP can be found.
        var gatewayMac = "1002"
        var runtime = Runtime.getRuntime();
        try {
            var exec: Process = runtime.exec("ip neigh show");
            exec.waitFor();
            var bufferedReader = BufferedReader(InputStreamReader(exec.getInputStream()))
            var line: String? = null;
            var gatewayIp: String? = null;
            gatewayIp = getGatewayIp();
            // An empty result or "dummy0" from ip route falls back to the DHCP gateway address.
            if (gatewayIp.isNullOrEmpty() || "dummy0".equals(gatewayIp)) {
                gatewayIp = getGatewayIp2()
            }
            if (gatewayIp.isNullOrEmpty() || "dummy0".equals(gatewayIp)) {
                bufferedReader.close()
                exec.destroy()
                return "1001";
            }
            gatewayIp += " ";
            while (true) {
                line = bufferedReader.readLine()
                if (line == null) break
                if (line != null && line!!.contains(gatewayIp!!)) {
                    gatewayMac = line!!;
                    break;
                }
            }
            bufferedReader.close();
        } catch (t: Throwable) {
            t.printStackTrace();
        }
        return gatewayMac;
    }

    private fun getGatewayIp2(): String? {
        val wifiManager =
            activity?.applicationContext?.getSystemService(WIFI_SERVICE) as WifiManager
        // dhcpInfo.gateway is an int that stores the address with its first octet in the lowest
        // byte.
        return intToInetAddress(wifiManager.dhcpInfo.gateway)
            .getHostAddress()
    }

    private fun intToInetAddress(hostAddress: Int): InetAddress {
        val ipByteArray = ByteArray(4)
        // The low byte comes first: 0x0101A8C0 becomes bytes C0 A8 01 01, which is 192.168.1.1.
        ipByteArray[0] = (hostAddress and 0xff).toByte()
        ipByteArray[1] = (hostAddress shr 8 and 0xff).toByte()
        ipByteArray[2] = (hostAddress shr 16 and 0xff).toByte()
        ipByteArray[3] = (hostAddress shr 24 and 0xff).toByte()
        try {
            return InetAddress.getByAddress(ipByteArray)
        } catch (e: UnknownHostException) {
            // getByAddress throws only for an illegal array length. Four bytes are always
            // supplied, so this line is not reached.
            throw AssertionError()
        }
    }
}

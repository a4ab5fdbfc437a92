/*
 * Fetches the device location through LJLocationManager and returns it to a JsCallback as a JSON
 * string. A request first checks that the GPS provider is on, then asks for coarse and fine
 * location permission, and starts a single timed location fix only when both are granted. The
 * callback is still answered on every failure path: with "{}" when GPS is off, or with a
 * serialized default LocationInfo when permission is refused. A lifecycle observer replays the
 * stored callback on the activity's next start when the inherited needCheckGps flag is set.
 */
package com.cydetec.link.platform.safeauth

import android.content.Context
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.torneza.ljpermission.LjPermissionUtil
import com.cydetec.alliance.common.LibConfig
import com.cydetec.alliance.common.R
import com.cydetec.alliance.common.dialog.MyAlertDialog
import com.cydetec.alliance.lib.location.LJLocationManager
import com.cydetec.alliance.lib.location.core.ILJLocation
import com.cydetec.alliance.lib.location.core.LJLocationListener
import com.cydetec.base.DataSupport

/**
 *    Desc: 内部定位SDK获取经纬度
 */
internal class LocationInfoManager(activity: FragmentActivity?) :
    AbsLocationInfoManager(activity) {

    /**
     * Registers an onStart observer on the activity, so nothing is observed when the activity is
     * null.
     */
    override fun initLifeCycle() {
        activity?.lifecycle?.addObserver(object : MyDefaultLifecycleObserver() {

            override fun onStart(owner: LifecycleOwner) {
                // The flag is cleared before retrying, so one pending check produces one retry and
                // not one per start.
                if (needCheckGps) {
                    needCheckGps = false
                    mCallback?.let { getLocationInfo(it) }
                }
            }

        })
    }

    override fun getLocationInfo(callback: SafeAuthMaster.JsCallback, isNeedAltitude: Boolean) {

    }

    override fun getLocationInfo(
        callback: SafeAuthMaster.JsCallback,
    ) {
        // Forwards a default timeout of 5000 to the timeout overload.
        getLocationInfo(callback, 5000)
    }

    /**
     * 定位时间由 timeout 传入
     */
    override fun getLocationInfo(
        callback: SafeAuthMaster.JsCallback,
        timeout: Long
    ) {
        // When the GPS provider is off, the caller gets an empty JSON object and no permission
        // prompt is shown.
        if (checkAndOpenGps()) {
            //检查定位权限
            requestPermission(callback, timeout)
        } else {
            //没有开启gps
            callback.onResult("{}")
        }
    }


    override fun requestPermission(callback: SafeAuthMaster.JsCallback) {
        // Passes a timeout of 0 through to the location request.
        requestPermission(callback, 0)
    }

    fun requestPermission(callback: SafeAuthMaster.JsCallback, timeout: Long) {
        // Both coarse and fine permission must be granted. A partial grant takes the denial path,
        // which answers the callback with a default LocationInfo and then shows a dialog that can
        // open the app's settings page.
        LjPermissionUtil.with(activity)
            .requestPermissions(
                arrayOf(
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                )
            )
            .onCallBackV2 { granted, denied, isPermanentlyDenied ->
                if (granted.contains(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    && granted.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)
                ) {
                    //两个定位权限同时授予
                    realGetLocation(callback, timeout)
                } else {
                    //权限拒绝 回调调用方
                    val json = Gson().toJson(
                        LocationInfo()
                    )
                    callback.onResult(json)
                    //未获取到定位权限提醒
                    MyAlertDialog(
                        activity,
                        LibConfig.getContext()
                    )
                        .setSubTitle(R.string.permission_apply)
                        .setMessage("为保证您正常使用定位功能，请前往设置-应用-权限管理中开启定位权限。")
                        .setPositiveButton("去设置") { _, _ ->
                            LjPermissionUtil.openSettingPage(activity)
                        }
                        .setNegativeButton("取消") { _, _ -> }
                        .show()
                }
            }
            .begin()
    }

    private fun realGetLocation(
        callback: SafeAuthMaster.JsCallback,
        timeout: Long,
    ) {
        // This flag makes the callback fire once, even if the listener receives several locations.
        var isResultReturn = false
        var listener: LJLocationListener;
        listener = object : LJLocationListener() {
            override fun onReceiveLocation(bdLocation: ILJLocation?) {
                if (!isResultReturn) {
                    // A missing DataSupport instance or ucid becomes an empty string.
                    val ucid = DataSupport.getInstance()?.ucid ?: ""
                    var pois = if (bdLocation?.poiList?.isNotEmpty() == true) {
                        // Joins the address and name of the first POI. Kotlin renders a null part
                        // as the text null, and an empty or missing list gives an empty string.
                        bdLocation?.poiList?.first()?.addr + bdLocation?.poiList?.first()?.name
                    } else ""
                    // Arguments are positional, so their order must match LocationInfo's
                    // constructor. A null location gives null fields and the type text "null".
                    var locationInfo = LocationInfo(
                        bdLocation?.locType.toString(),
                        bdLocation?.locTypeDescription,
                        ucid,
                        bdLocation?.longitude,
                        bdLocation?.latitude,
                        bdLocation?.altitude,
                        pois,
                        3,
                        true,
                        true,
                        bdLocation?.address?.province,
                        bdLocation?.address?.city,
                        bdLocation?.address?.district,
                        bdLocation?.address?.street,
                        bdLocation?.address?.streetNumber
                    )
                    val json = Gson().toJson(locationInfo)
                    callback.onResult(json)

                    //定位结果只回调一次
                    isResultReturn = true
                }
            }
        }
        // Starts one fix bounded by the timeout, and results arrive through the listener above.
        LJLocationManager.getInstance().locationOnceWithTimeOut(listener, timeout)
    }

    private fun checkAndOpenGps(): Boolean {
        // Throws NullPointerException when the activity is null or the service is not a
        // LocationManager.
        val locationManager: LocationManager =
            activity?.applicationContext?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                ?: throw NullPointerException(
                    "null cannot be cast to non-null type android.location.LocationManager"
                )
        // Only the GPS provider counts, so an enabled network provider alone still returns false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

}

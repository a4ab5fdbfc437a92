/*
 * Gets a Baidu SDK location and returns it to a JsCallback as LocationInfo JSON. getLocationInfo
 * first checks the GPS provider. If GPS is off, it shows a settings dialog and stores the callback
 * and altitude flag, and the onStart observer retries when the activity returns. With GPS on,
 * requestPermission checks or requests coarse and fine location, then realGetLocation starts a
 * client whose listener reports only its first fix. A denied permission yields a default
 * LocationInfo instead.
 */
package com.cydetec.link.platform.safeauth

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.google.gson.Gson
import com.torneza.ljpermission.LjPermissionUtil
import com.cydetec.alliance.common.util.BDLocationUtil
import com.cydetec.base.DataSupport
import com.cydetec.common.ui.widget.MyAlertDialog

class BaiduLocationInfoManager @JvmOverloads constructor(activity: FragmentActivity?,
                               var isNeedAltitude:Boolean = false): AbsLocationInfoManager(activity) {

    var locationClient: LocationClient? = null
    var locationListener: BDAbstractLocationListener? = null
    override fun initLifeCycle() {
        activity?.lifecycle?.addObserver(object : MyDefaultLifecycleObserver() {
            override fun onStart(owner: LifecycleOwner) {
                // Only a call that found GPS off sets this flag, so an ordinary start does
                // nothing. The flag is cleared before the retry; if GPS is still off, the retry
                // shows the dialog and sets it again.
                if (needCheckGps) {
                    needCheckGps = false
                    if (mCallback != null) {
                        getLocationInfo(mCallback!!,isNeedAltitude)
                    }
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                activity?.apply {
                    BDLocationUtil.destroy(locationClient, locationListener)
                }
            }
        })
    }

    override fun getLocationInfo(callback: SafeAuthMaster.JsCallback) {
        getLocationInfo(callback, false)
    }

    override fun getLocationInfo(callback: SafeAuthMaster.JsCallback,isNeedAltitude:Boolean) {
        if (checkAndOpenGps()) {
            requestPermission(callback, isNeedAltitude)
        } else {
            // Saved so the onStart observer can repeat the request with the same callback and
            // altitude flag once the user comes back from settings.
            needCheckGps = true
            // Qualified because the parameter shadows the constructor property of the same name.
            this@BaiduLocationInfoManager.isNeedAltitude = isNeedAltitude
            mCallback = callback
        }
    }

    /**
     * The single-argument overload never asks for altitude.
     */
    override fun requestPermission(callback: SafeAuthMaster.JsCallback) = requestPermission(callback,false)


    fun requestPermission(callback: SafeAuthMaster.JsCallback,isNeedAltitude: Boolean) {
        if (LjPermissionUtil.hasPermission(activity,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            realGetLocation(callback, isNeedAltitude)
        } else {
            LjPermissionUtil.with(activity)
                .requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION))
                .onCallBackV2 { _granted: List<String>, _, _ ->
                    if (_granted.contains(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        _granted.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {

                        realGetLocation(callback, isNeedAltitude)
                    } else {
                        // A default LocationInfo is serialized so the caller still receives a
                        // reply when permission is refused.
                        val resultStr = Gson().toJson(LocationInfo())
                        callback.onResult(resultStr)
                    }
                }.begin()
        }
    }

    /**
     * Each call creates a new client and listener and overwrites the fields; each pair releases
     * itself after its first result, and onDestroy releases the latest pair.
     */
    private fun realGetLocation(callback: SafeAuthMaster.JsCallback,isNeedAltitude: Boolean) {
        // Captured by the listener so that results arriving after the first are ignored.
        var isResultReturn = false
        val client = LocationClient(activity)
        locationClient = client
        locationListener = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(it: BDLocation) {
                if (!isResultReturn) {
                    val resultInfo =
                        LocationInfo(it.locType.toString(),
                            it.locTypeDescription, DataSupport.getInstance()?.getUCID() ?: "", it.longitude, it.latitude, it.altitude,
                            if (it.poiList.isNullOrEmpty()) {
                                ""
                            } else {
                                // The first POI's addr and name are joined with no separator, so
                                // addr "X Road" and name "Park" give "X RoadPark".
                                it.poiList?.first()?.addr + it.poiList?.first()?.name
                            },
                            3,
                            true,
                            true,
                            it.address?.province, it.address?.city, it.address?.district, it.address?.street, it.address?.streetNumber)
                    val resultStr = Gson().toJson(resultInfo)
                    callback.onResult(resultStr)
                    isResultReturn = true
                    // Releases the local client captured by this listener rather than the field,
                    // which a later call may already have replaced.
                    BDLocationUtil.destroy(client, this)
                }
            }
        }
        // Uses the client and listener just stored in the fields, so onDestroy can release this
        // pair if no result arrives first.
        BDLocationUtil.getBDLocation(locationClient, 0, locationListener,
          isNeedAltitude  )
    }

    private fun checkAndOpenGps(): Boolean {
        val gpsAllow = (activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
        // The dialog appears only when GPS is off; the false return makes getLocationInfo defer
        // the request.
        if (!gpsAllow) {
            val dialog = MyAlertDialog(activity)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setSubTitle("权限申请")
            dialog.setMessage("即将跳转设置-打开GPS定位开关")
            // This is the only button, and touching outside is disabled, so leaving the dialog
            // that way goes through location settings.
            dialog.setNegativeButton("去设置") { _, _ ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                activity?.startActivity(intent)
                dialog.dismiss()
            }
            // Any exception from show is printed and ignored, and the method still returns false.
            try {
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return gpsAllow
    }
    override fun getLocationInfo(callback: SafeAuthMaster.JsCallback, timeout: Long) {

    }

}

/*
 * Base for location lookup bound to an activity that may be null. Subclasses implement three
 * getLocationInfo variants, each taking a JsCallback. They share the stored mCallback and
 * needCheckGps.
 */
package com.cydetec.link.platform.safeauth

import androidx.fragment.app.FragmentActivity
import com.cydetec.link.platform.safeauth.SafeAuthMaster.JsCallback

abstract class AbsLocationInfoManager(
    var activity: FragmentActivity?,
) : PermissionCheck, ILifeCycleObserver {

    var mCallback: JsCallback? = null
    /**
     * Defaults to false, and nothing in this base class reads it, so subclasses decide what it
     * controls.
     */
    var needCheckGps: Boolean = false

    /**
     * The variants differ by an altitude flag or a timeout, and since none is implemented here,
     * each subclass must provide all three.
     */
    abstract fun getLocationInfo(callback: JsCallback, isNeedAltitude: Boolean)
    abstract fun getLocationInfo(callback: JsCallback)

    abstract fun getLocationInfo(
        callback: JsCallback,
        timeout: Long
    )

    /**
     * localization info struct
     */
    data class LocationInfo(
        var resultCode: String? = "",
        var resultDesc: String? = "",
        var ucid: String? = "",
        var longitude: Double? = 0.0,//经度
        var latitude: Double? = 0.0,//纬度
        var altitude: Double? = 0.0,//海拔
        var poi: String? = "",
        var accuracy: Int? = 0,     //精度
        var isGpsOpen: Boolean = false,
        var isGpsAuth: Boolean = false,
        var province: String? = "",
        var city: String? = "",
        var district: String? = "",
        var street: String? = "",
        var streetNumber: String? = ""
    )

    /**
     * Holds only coordinates, poi and direction, and each field defaults to zero or an empty
     * string instead of null.
     */
    data class SimpleLocationInfo(
        var longitude: Double? = 0.0,//经度
        var latitude: Double? = 0.0,//纬度
        var poi: String? = "",
        var direction: Float? = 0f
    )
}

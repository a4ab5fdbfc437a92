/*
 * Base for face detection bound to a non-null FragmentActivity; subclasses implement
 * getFaceDetectResult, which accepts a null url or callback.
 */
package com.cydetec.link.platform.safeauth

import androidx.fragment.app.FragmentActivity
import com.cydetec.link.platform.safeauth.SafeAuthMaster.JsCallback

abstract class AbsFaceDetectManger(var activity: FragmentActivity) :
    PermissionCheck, ILifeCycleObserver {

    var mCallback: JsCallback? = null

    abstract fun getFaceDetectResult(url: String?, callback: JsCallback?)
}

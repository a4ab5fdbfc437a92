/*
 * Gives every DefaultLifecycleObserver callback an empty body, so subclasses such as the observer
 * in LocationInfoManager override only the lifecycle events they need.
 */
package com.cydetec.link.platform.safeauth

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 *    Desc: 返回 lifecycle 的简单实现,可复写实现其中的某个或几个生命周期监听方法
 */
open class MyDefaultLifecycleObserver : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }
}

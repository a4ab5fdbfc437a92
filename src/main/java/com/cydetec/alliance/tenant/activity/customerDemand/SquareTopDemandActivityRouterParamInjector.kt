/*
 * Copies the "type" extra into SquareTopDemandActivity.mType by reflection, keeping the current
 * value when the key is absent; with no extras nothing is set, and reflection errors are only
 * printed.
 */
package com.cydetec.alliance.tenant.activity.customerDemand

import com.cydetec.router2.ParamInjector

/**
 * Router参数注入
 */

class `SquareTopDemandActivity$$Router$$ParamInjector` : ParamInjector {
    override fun inject(instance: Any?) {
        instance as SquareTopDemandActivity
        val extras = instance.intent.extras ?: return
        try {
            val infoField = SquareTopDemandActivity::class.java.getDeclaredField("mType")
            infoField.isAccessible = true
            infoField.set(instance, extras.getInt("type", infoField.get(instance) as Int))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

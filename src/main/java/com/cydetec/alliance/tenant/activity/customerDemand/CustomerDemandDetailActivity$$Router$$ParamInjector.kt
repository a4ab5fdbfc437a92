/*
 * Copies the "demandId" string extra from a CustomerDemandDetailActivity's launch intent into its
 * private demandId field by reflection, keeping the field's current value when the extra is
 * missing; any exception is printed and ignored.
 */
package com.cydetec.alliance.tenant.activity.customerDemand

import com.cydetec.router2.ParamInjector

/**
 * 自动注入的参数
 */

class `CustomerDemandDetailActivity$$Router$$ParamInjector` : ParamInjector {
    override fun inject(o: Any) {
        o as CustomerDemandDetailActivity
        val extras = o.intent.extras ?: return
        try {

            var demandIdField = CustomerDemandDetailActivity::class.java
                    .getDeclaredField("demandId")
            demandIdField.isAccessible = true
            demandIdField.set(o,extras.getString("demandId",demandIdField.get(o) as String))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Copies the "demandId" and "demandType" intent extras into the activity's private mDemandId and
 * mDemandType fields by reflection. It returns at once when there are no extras. Each field is set
 * in its own try block, so a failure on one is printed and the other is still set.
 */
package com.cydetec.alliance.tenant.activity.customerDemand

import com.cydetec.router2.ParamInjector

class `SquareDemandDetailActivity$$Router$$ParamInjector` : ParamInjector {
    override fun inject(target: Any) {
        val activity = target as SquareDemandDetailActivity
        val bundle = activity.intent.extras ?: return

        run {
            try {
                val field = SquareDemandDetailActivity::class.java.getDeclaredField("mDemandId")
                field.isAccessible = true
                // When the key is absent, the field's current value is passed as the default, so
                // the field keeps that value.
                field[activity] = bundle.getString("demandId", field[activity] as String?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        run {
            try {
                val field = SquareDemandDetailActivity::class.java.getDeclaredField("mDemandType")
                field.isAccessible = true
                field[activity] = bundle.getString("demandType", field[activity] as String?)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}

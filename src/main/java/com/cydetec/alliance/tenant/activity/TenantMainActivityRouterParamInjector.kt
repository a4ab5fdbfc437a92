/*
 * Copies the four launch extras into the private fields of TenantMainActivity with the same names,
 * using reflection. If a key is absent, the field keeps its current value. If one field fails, the
 * error is printed and the remaining fields are still set. Nothing happens when the intent has no
 * extras.
 */
package com.cydetec.alliance.tenant.activity

import com.cydetec.router2.ParamInjector

import java.lang.reflect.Field

class `TenantMainActivity$$Router$$ParamInjector` : ParamInjector {

    override fun inject(source: Any?) {
        // The cast sits outside every try block, so a source of any other type throws here.
        val activity = source as TenantMainActivity
        val bundle = activity.intent.extras
        if (bundle == null) {
            return
        }
        try {
            val field: Field = TenantMainActivity::class.java.getDeclaredField("mInitTabIndex")
            field.isAccessible = true
            // The current field value is the fallback. For example, with no "index" key,
            // mInitTabIndex keeps "".
            field.set(activity, bundle.getString("index", field[activity] as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val field: Field = TenantMainActivity::class.java.getDeclaredField("mType")
            field.isAccessible = true
            field.set(activity, bundle.getString("type", field[activity] as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val field: Field = TenantMainActivity::class.java.getDeclaredField("mRecommendInitType")
            field.isAccessible = true
            field.set(activity, bundle.getString("demandType", field[activity] as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val field: Field = TenantMainActivity::class.java.getDeclaredField("mRelationStatus")
            field.isAccessible = true
            field.set(activity, bundle.getString("relationStatus", field[activity] as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/*
 * Fills mDemandId, mQualityReasonCode and mResblockId on TenantRecommendSelectActivity from the
 * intent extras by reflection. Each field has its own try block, so a failure on one is printed
 * and the rest are still set. A missing key keeps the field's current value, and no extras at all
 * leaves every field untouched.
 */
package com.cydetec.alliance.tenant.activity.recommendSelected

import com.cydetec.router2.ParamInjector

/**
 * Router参数注入
 */

class `TenantRecommendSelectActivity$$Router$$ParamInjector` : ParamInjector {
    override fun inject(instance: Any?) {
        instance as TenantRecommendSelectActivity
        val extras = instance.intent.extras ?: return
        try {
            // The field is found by its declared name, so renaming it makes this lookup throw and
            // skips that field.
            val infoField = TenantRecommendSelectActivity::class.java.getDeclaredField("mDemandId")
            infoField.isAccessible = true
            infoField.set(instance, extras.getString("demandId", infoField.get(instance) as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val infoField = TenantRecommendSelectActivity::class.java.getDeclaredField("mQualityReasonCode")
            infoField.isAccessible = true
            infoField.set(instance, extras.getString("qualityReasonCode", infoField.get(instance) as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val infoField = TenantRecommendSelectActivity::class.java.getDeclaredField("mResblockId")
            infoField.isAccessible = true
            infoField.set(instance, extras.getString("resblockId", infoField.get(instance) as String?))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

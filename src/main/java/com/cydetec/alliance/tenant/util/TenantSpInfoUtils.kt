/*
 * Keeps per-agent "already shown" flags for three customer guides or images in SPManager storage.
 * Each key is a fixed prefix plus the MD5 of the current agent's id from ConfigSpUtils, so every
 * agent gets its own flag. With no agent info, the setters store nothing and the getters return
 * false. The getters also return false before the matching setter has run.
 */
package com.cydetec.alliance.tenant.util

import com.cydetec.alliance.common.storage.ConfigSpUtils
import com.cydetec.alliance.common.storage.SPManager
import com.cydetec.alliance.common.util.MD5

object TenantSpInfoUtils {

    private const val KEY_CUSTOMER_FIND_HOUSE = "customer_find_house"
    private const val KEY_CUSTOMER_DEMAND_SHARE = "customer_demand_share"
    private const val KEY_CUSTOMER_RECOMMEND_GUIDE = "customer_recommend_guide"

    fun setHasShowCustomerFindHouseImage() {
        ConfigSpUtils.getAgentInfoVo()?.let {
            // Only true is ever written; no method here sets a flag back to false.
            SPManager.getInstance().save(KEY_CUSTOMER_FIND_HOUSE + MD5.md5(it.id), true)
        }
    }

    fun getHasShowCustomerFindHouseImage(): Boolean {
        ConfigSpUtils.getAgentInfoVo()?.let {
            // This return leaves the whole function from inside let, so the fallback below runs
            // only when there is no agent info.
            return SPManager.getInstance().getBoolean(KEY_CUSTOMER_FIND_HOUSE + MD5.md5(it.id), false)
        }
        return false
    }

    fun setHasShowCustomerDemandShareGuide() {
        ConfigSpUtils.getAgentInfoVo()?.let {
            SPManager.getInstance().save(KEY_CUSTOMER_DEMAND_SHARE + MD5.md5(it.id), true)
        }
    }

    fun getHasShowCustomerDemandShareGuide(): Boolean {
        ConfigSpUtils.getAgentInfoVo()?.let {
            return SPManager.getInstance().getBoolean(KEY_CUSTOMER_DEMAND_SHARE + MD5.md5(it.id), false)
        }
        return false
    }

    fun setHasShowCustomerRecommendGuide() {
        ConfigSpUtils.getAgentInfoVo()?.let {
            SPManager.getInstance().save(KEY_CUSTOMER_RECOMMEND_GUIDE + MD5.md5(it.id), true)
        }
    }

    fun getHasShowCustomerRecommendGuide(): Boolean {
        ConfigSpUtils.getAgentInfoVo()?.let {
            return SPManager.getInstance().getBoolean(KEY_CUSTOMER_RECOMMEND_GUIDE + MD5.md5(it.id), false)
        }
        return false
    }

}

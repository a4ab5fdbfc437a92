/*
 * Demand detail model that adds an id and a viewer flag to the shared demand fields; its
 * stick-cancel status reuses the publish value 1.
 */
package com.cydetec.alliance.tenant.model

class CustomerDemandDetailVo : DemandInfoVo() {

    var customerDemandId: String? = null
    var displayType: Boolean = false // 是否是经纪人打开的详情，默认是客户打开的详情

    companion object {
        // 需求状态 1- 积极发布，2- 已取消， 4- 已接受推荐（双方买卖关系成交） 6- 开启置顶
        const val DEMAND_STATUS_CODE_PUBLISH = 1
        const val DEMAND_STATUS_CODE_WITHDRAW = 2
        const val DEMAND_STATUS_CODE_WITH_STICK = 6
        const val DEMAND_STATUS_CODE_WITH_STICK_CANCEL = 1
    }
}

/*
 * Bundles a broker, a house card and a nested demand summary with remark, status and countdown
 * fields for one entry. The nested bean repeats several DemandInfoVo field names but is a separate
 * class with no link to it.
 */
package com.cydetec.alliance.tenant.model

class DemandHouseInfo {
    var brokerInfo: BrokerInfoVo? = null
    var houseInfo: HouseItemCardViewVo? = null
    var demandInfo: DemandInfoBean? = null
    var recommendRemark: String? = null
    var answerRemark: String? = null
    var qualityReasonDesc: String? = null//原因
    var recommendStatus: String? = null //是否是无效房源
    /**
     * Nullable Int; null means no countdown status was given.
     */
    var timeoutStatus: Int? = null
    var timeoutInfoReamrk: String? = null// 倒计时文案，动态文案
    var isEmptyType: Boolean = false

    class DemandInfoBean {
        var process: String? = null
        var demandId: String? = null
        var demandBrokerId: String? = null
        /**
         * Starts as an empty ArrayList, so readers can iterate it without a null check.
         */
        var detailInfoList: MutableList<DemandDetailInfoVo> = ArrayList<DemandDetailInfoVo>()
        var statusCode: Int = 0
        var customerId: String? = null
        var customerName: String? = null
        var statusName: String? = null
        var updateTime: String? = null
        var detailInfo: String? = null
        var title: String? = null
        var starNum: String? = null
    }

    enum class TimeOutStatus {
        INFO, // 普通倒计时
        WARNING // 规则配置（即将超时，即将关闭）
    }
}

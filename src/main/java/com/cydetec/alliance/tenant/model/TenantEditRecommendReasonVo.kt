/*
 * Bundles a house card with selectable feedback options, a remark length limit, default and
 * historical remarks, and previous recommendation and sale reasons.
 */
package com.cydetec.alliance.tenant.model

import com.cydetec.alliance.common.model.login.ConfigVo

/**
 * @desc：租客直接反馈
 */
class TenantEditRecommendReasonVo {
    var houseInfo: HouseItemCardViewVo? = null
    var selections: List<ConfigVo>? = null
    var remarkLimit //备注的输入长度限制
            : Int? = null
    var defaultRemark //默认反馈内容
            : String? = null
    var favorRemark //历史反馈
            : String? = null
    var lastRecReason //上次自荐理由
            : String? = null
    //新增售卖原因
    var lastSellHouseReasonDesc: String? = null
    /**
     * Code stored as a string, paired with the description above.
     */
    var lastSellHouseReasonCode: String? = null
    var sellHouseSelection: List<ConfigVo>? = null
    var speechTag: List<String>? = null

}

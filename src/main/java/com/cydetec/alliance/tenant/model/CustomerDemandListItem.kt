/*
 * List-item model that adds countdown text, label text and a house card to the demand fields.
 */
package com.cydetec.alliance.tenant.model

class CustomerDemandListItem : DemandInfoVo() {
    var timeoutInfo: String? = null// 倒计时文案
    var recommendInfo: String? = null// 明星经纪人推荐标签文案
    var houseInfo: HouseItemCardViewVo? = null
}

/*
 * Holds the house, demand and broker details plus two remark strings, all nullable and null until
 * set.
 */
package com.cydetec.alliance.tenant.model

class HouseDemendDetail {
    var houseInfo: HouseItemCardViewVo?=null
    var demandInfo: SquareDemandDetailInfoVo?=null
    var brokerInfo: BrokerInfoVo?=null
    var answerRemark:String?=null
    var recommendRemark: String?=null
}

/*
 * Holds a broker, a house card, a square demand detail, two remarks, and an IM flag that starts
 * false.
 */
package com.cydetec.alliance.tenant.model

class HouseDemandDetail{

    var brokerInfo: BrokerInfoVo? = null
    var houseInfo: HouseItemCardViewVo? = null
    var demandInfo: SquareDemandDetailInfoVo? = null
    var recommendRemark: String? = null
    var answerRemark: String? = null
    var imContact: Boolean = false
}

package com.cydetec.alliance.tenant.model

/**
 * The broker behind a demand or a recommendation: who, how to reach them, their brand, level and
 * tag, and a line on their deals.
 */
class BrokerInfoVo {
    var userId: String? = null
    var name: String? = null
    var avatar: String? = null
    var phone: String? = null
    var brand: String? = null
    var level: String? = null
    var brokerTag: String? = null
    var dealNumInfo: String? = null
}

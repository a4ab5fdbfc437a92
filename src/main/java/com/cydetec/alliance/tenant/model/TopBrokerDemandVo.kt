/*
 * Extends demand info with a nested list of further demand entries.
 */
package com.cydetec.alliance.tenant.model

class TopBrokerDemandVo : DemandInfoVo() {
    var rushCardContent : List<DemandInfoVo>? = null
}

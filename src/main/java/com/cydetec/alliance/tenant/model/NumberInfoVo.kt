/*
 * Carries six recommendation counts as nullable strings rather than numbers, each starting null.
 */
package com.cydetec.alliance.tenant.model

class NumberInfoVo {
    var totalNum: String? = null
    var passedNum: String? = null
    var pendingNum: String? = null
    var refusedNum: String? = null
    var brokerDemandRecNum: String? = null
    var userDemandRecNum: String? = null
}

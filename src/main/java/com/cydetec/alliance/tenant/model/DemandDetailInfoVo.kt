/*
 * Key/value pair of display text used in demand detail lists.
 */
package com.cydetec.alliance.tenant.model

class DemandDetailInfoVo {
    var infoKey: String? = null
    var infoValue: String? = null
}

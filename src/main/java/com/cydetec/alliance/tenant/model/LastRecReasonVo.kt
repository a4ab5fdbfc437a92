/*
 * Holds one nullable previous-recommendation reason string, null until assigned.
 */
package com.cydetec.alliance.tenant.model

class LastRecReasonVo {
    var lastRecReason: String? = null
}

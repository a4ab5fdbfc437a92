package com.cydetec.guideroom.bean

/**
 * Small answers of the guide-room API.
 */
class APIBeans {
    /**
     * 离线讲解配置: the page (scheme) that plays the recorded explanation.
     */
    data class OfflineGuideSchema(val schema: String? = null)

    /**
     * Whether another broker may be invited: the page to invite one, null when none may be.
     */
    data class InvitationBean(val invitationUrl: String? = null)
}

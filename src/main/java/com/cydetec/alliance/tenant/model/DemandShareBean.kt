/*
 * Plain holder of a share's title, description, link and picture.
 */
package com.cydetec.alliance.tenant.model

/**
 * 需求分享信息
 */
class DemandShareBean {
    var title: String? = null
    var description: String? = null
    var redirectUrl: String? = null
    var picUrl: String? = null
}

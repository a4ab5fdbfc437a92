/*
 * Plain holder of two nullable text fields, both null until set.
 */
package com.cydetec.alliance.tenant.model

/**
 * 需求广场帮助入口：文案和链接，二者都有时才显示
 */
class IsVisibleSquareHelpVo {
    var desc: String? = null
    var url: String? = null
}

/*
 * Plain holder of one nullable message, null until it is assigned.
 */
package com.cydetec.alliance.tenant.model

/**
 * 推荐超时提醒：msg 不为空时显示底部气泡
 */
class RecommendOvertimeNumVo {
    var msg: String? = null
}

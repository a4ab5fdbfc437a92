/*
 * Plain holder of a label, an optional code and two colour strings.
 */
package com.cydetec.alliance.tenant.model

/**
 * 需求状态标签：文字、底色和文字颜色（如 "FF0000" 或 "#FF0000"）
 */
class StatusTagVo {
    var name: String? = null
    var code: Int? = null
    var tagColor: String? = null
    var textColor: String? = null
}

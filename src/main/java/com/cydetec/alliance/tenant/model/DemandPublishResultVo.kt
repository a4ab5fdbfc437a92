package com.cydetec.alliance.tenant.model

/**
 * 发布/撤回需求的结果：complete 为 false 时需求缺少必填信息，content 为提示
 */
class DemandPublishResultVo {
    var complete: Boolean = true
    var content: String? = null
}

package com.cydetec.alliance.tenant.event

/**
 *     通知刷新tab数字变化的事件类
 */
class UpdateTabHostCountEvent(val type: String, val count: Int = 0)

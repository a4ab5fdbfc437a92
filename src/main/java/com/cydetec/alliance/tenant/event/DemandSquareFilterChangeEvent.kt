package com.cydetec.alliance.tenant.event

/**
 * 需求筛选之后发送 通知 相关的fragment 进行事件处理
 */
class DemandSquareFilterChangeEvent(val parameterMap: HashMap<String, String>)

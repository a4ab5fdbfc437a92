package com.cydetec.alliance.tenant.event

/**
 * 需求列表标签发生变化的事件
 */
class CustomerDemandListTagChangeEvent

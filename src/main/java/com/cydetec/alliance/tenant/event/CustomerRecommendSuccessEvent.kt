package com.cydetec.alliance.tenant.event

/**
 * 推荐房源给客户成功之后发送的通知事件
 */
class CustomerRecommendSuccessEvent

package com.cydetec.alliance.tenant.event

/**
 * 推荐中新的房源提交之后 通知房源管理界面处理事件
 */
class RecommendHouseManageSubmitEvent(
        val houseIdList: ArrayList<String>)

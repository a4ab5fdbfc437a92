package com.cydetec.alliance.tenant.model

import java.io.Serializable

/**
 * Serializable so it can be passed whole, for example in a Bundle. Counts are strings and need
 * parsing before any math.
 */
class RecommendHouseNumVO : Serializable {

    var sendedNum: String? = null    //推荐数量
    var passedNum: String? = null   //推荐到家数量
    var delegateNum: String? = null      //委托数量
    var refusedNum: String? = null    //拒绝推荐个数
    var pendingNum: String? = null     //待反馈数量
    var totalNum: String? = null       //反馈总数量
    var contactableNum: String? = null  //可联系数量
    var brokerDemandRecNum: String? = null     //已推荐/已接单  楼盘数量
    var userDemandRecNum: String? = null       //已推荐/用户需求  楼盘数量
}

package com.cydetec.alliance.tenant.model

import com.cydetec.alliance.common.model.TagItemVo

/**
 * Card data for one listing. totalPrice and unitPrice already include their unit, so show them as
 * given.
 */
open class HouseItemCardViewVo {

    var showingInfo: String? = null //带看或推荐内容：      带看/推荐房源的语音内容+带看备注（经纪人输入内容）
    var title   //房源标题
            : String? = null
    var districtInfo //小区名+位置信息
            : String? = null
    var detailInfo   //房屋标签+房屋大小+户型+楼层+朝向+价格
            : String? = null
    var totalPrice   //带价格单位
            : String? = null
    var unitPrice    //带价格单位
            : String? = null
    var finalPrice
            : String? = null
    var picUrl //房源图片
            : String? = null
    var houseStatus  //房屋状态
            : Int = 0
    var unsuitableAttention           //不合适理由
            : String? = null
    var houseDelCode                  //委托号
            : String? = null
    /**
     * Nullable even though it starts as false, so a parsed payload may leave it null.
     */
    var isCheck                       //是否选中状态
            : Boolean? = false
    var score         //中介评分
            : String? = null
    var listPrice     //挂牌价
            : String? = null
    var tags: List<String>? = null
    var tagItems: List<TagItemVo>? = null
    var updateTime: String? = null
    var bedroom: Int? = null
    var hallNum: Int? = null
    var areaSize: Double? = null
    var orientation: String? = null
    var price: Int? = null
    var listTime: String? = null
    var seeRecordNum: String? = null
    var recommendInfo
            : String? = null

    var houseDelType: Int? = null  //房源代码类型
    var sellHouseReasonDesc: String? = null  //售卖原因
    var numInfo: NumberInfoVo? = null  //推荐次数

    /**
     * Equality is decided only by houseDelCode, so two cards with the same code match even if
     * every other field differs. Two cards with null codes are equal too. hashCode is also
     * derived from houseDelCode, so equal cards hash alike in sets and map keys.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is HouseItemCardViewVo -> false
            else -> houseDelCode == other.houseDelCode
        }
    }

    override fun hashCode(): Int {
        return houseDelCode?.hashCode() ?: 0
    }
}

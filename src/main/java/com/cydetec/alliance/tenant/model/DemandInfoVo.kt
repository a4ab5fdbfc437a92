/*
 * Shared demand model holding ids, display text, status codes, broker and share info, and two
 * lists of action buttons. It is open so that detail and list-item models can extend it. Its only
 * logic is a set of small Boolean checks: isRushDemand and the ButtonItem predicates each compare
 * one nullable Int with a fixed value and return false on null.
 */
package com.cydetec.alliance.tenant.model

/**
 * 房源需求状态 DemandStatus
 * 1 	积极发布
 * 2 	已撤销
 * 4 	已接受
 * 6 	已置顶
 * 7 	争抢房源
 */
open class DemandInfoVo  {
    var demandId: String? = null//客需ID
    var demandBrokerId: String? = null//客需经纪人ID
    var statusCode: Int = 0
    var demandStatus: Int = 0
    var customerId: String? = null//客户id
    var customerName: String? = null
    var title: String? = null
    var updateTime: String? = null//更新时间
    var starNum: String? = null//星星数
    var detailInfo: String? = null//标签文案信息
    var process: String? = null//进行百分比
    var statusName: String? = null//更新进度文案 状态名称
    var speechTag: MutableList<String>? = null// 默认开口语
    var detailInfoList: ArrayList<DemandDetailInfoVo>? = null
    var locationInfoList: ArrayList<DemandDetailInfoVo>? = null
    var findHouseTime: String? = null//找房时间
    var resblockId: String? = null
    var purposeCommunity: String? = null//意向小区ids
    var shareInfo: DemandShareBean? = null
    var defaultRemark: String? = null
    var brokerInfo: BrokerInfoVo? = null
    var favorRemark: String? = null// 收藏时 默认开口语
    var qualityReasonDesc: String? = null//原因
    var qualityReasonCode: String? = null// red-不合格  giveUp-放弃   resumeOk-放弃恢复合格（status子状态）
    var leftActionButtons: MutableList<ButtonItem> ? = null//左侧操作按钮列表
    var rightActionButtons: MutableList<ButtonItem> ? = null//右侧操作按钮列表
    var rushStatus: Int? = null //1:发布、2：挑战、3:未发布、4:应战、
    // 提示
    var prompt : String? = null
    var tagVo: StatusTagVo? = null
    var numInfo : NumberInfoVo? = null

    /**
     * True only when rushStatus is exactly 2. A null value or any other value, such as 1, gives
     * false.
     */
    fun isRushDemand():Boolean {
        return rushStatus != null && rushStatus == 2
    }


    /**
     * With the defaults, a new button is clickable (valid 1) and passes isSpecialType (type 0).
     * Passing null for either makes that check false.
     */
    class ButtonItem(var desc: String?, var type: Int?= 0, var valid: Int? = 1) {
        /**
         * id starts null, so every act check is false until it is set.
         */
        var id : Int? = null
        var url : String? = null
        var image : String? = null
        fun isClickable() : Boolean {
            return valid !=null && valid == 1
        }

        fun isSpecialType() : Boolean {
            return type !=null && type == 0
        }
        fun isJumType() : Boolean {
            return type !=null && type == 2
        }

        fun actIM():Boolean {
            return id !=null && id == 1
        }

        fun actCall():Boolean {
            return id !=null && id == 2
        }

        fun actRecommend():Boolean {
            return id !=null && id == 3
        }

        fun actPostDemand():Boolean {
            return id !=null && id == 4
        }

        fun actUnpostDemand():Boolean {
            return id !=null && id == 5
        }

        fun actRushDemand():Boolean {
            return id !=null && id == 6
        }

        fun actUnRushDemand():Boolean {
            return id !=null && id == 7
        }


        /**
         * Step codes 1001 to 1003 sit apart from the action codes 1 to 7, so any id matches at
         * most one act check.
         */
        fun actPreviousStep():Boolean {
            return id !=null && id == 1001
        }

        fun actNextStep():Boolean {
            return id !=null && id == 1002
        }

        fun actSubmit():Boolean {
            return id !=null && id == 1003
        }

    }
}

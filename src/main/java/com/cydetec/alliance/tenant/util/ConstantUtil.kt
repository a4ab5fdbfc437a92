/*
 * Collects shared constants: extra keys, page ids, tab indices, status codes, filter codes and
 * result codes. DemandType adds helpers that match a string demand type. The demand types exist
 * twice: as Int values at the top level and as String values inside DemandType. A caller has to
 * use the set that matches the type of the value it holds.
 */
package com.cydetec.alliance.tenant.util

import android.text.TextUtils

object ConstantUtil {
    const val SEARCH_KEY: String = "query"


    object PageId {

        const val MY_DEMAND_LIST = "rfq_myDemandList"
        const val MY_RECOMMEND_LIST = "rfq_myRecList"
        const val RFQ_DEMAND_DETAIL = "rfq_demandDetail"
        const val RFQ_HOUSEREASON = "rfq_houseReason"
        const val RECOMMEND_REASON_TAG = "frq_tuijian"
        const val REFUSE_REASON_TAG = "rfq_jujue"

        const val TENANT_RFQ_MYDEMAND = "rfq_myDemand"//发布页面
        const val TENANT_RFQ_MYREC = "rfq_myRec"//推荐列表页

        /**
         * 编辑偏好标签
         */
        const val EDIT_FAVOR_TAG = "rfq_pianhao"

        /**
         * 选择房源进行推荐
         */
        const val TENANT_RFQ_RECOMMEND_SELECT = "rfq_houseRec"
        const val DEMAND_SQUARE = "rfq_feed"
    }

    const val RESBLOCK_ID = "resblockId"
    const val CUSTOMER_DEMAND_ID = "demandId"
    const val RELATION_STATUS = "relationStatus"
    const val QUALITY_REASON_CODE = "qualityReasonCode"
    const val QUALITY_REASON_DESC = "qualityReasonDesc"
    const val REMARK = "remark"
    const val RECEIVER_ID = "receiverId"
    const val HOUSE_CODE = "houseDelCode"
    const val SELECTED_ITEMS = "selectedItems"
    const val KEY_FROM = "from"
    const val FROM_CHAT = "chat"
    const val FROM_CIRCLE = "moments"
    //message_card跳转传递参数
    const val TYPE = "type"
    const val PARAMS = "params"
    const val DEMAND_TYPE = "demandType"
    /**
     * These are Ints, while DemandType holds the same numbers as Strings. An Int from here never
     * equals a DemandType constant without converting it first.
     */
    const val BROKER_DEMAND_TYPE = 1
    const val USER_DEMAND_TYPE = 2


    /*tab index */
    const val UNDEAL_INDEX = 0
    /**
     * The tab order is fixed as undealt 0, passed 1, refused 2.
     */
    const val PASS_INDEX = 1
    const val REFUSE_INDEX = 2

    const val REOMMEND_MORE_REQUEST_CODE = 42
    const val REQUEST_CODE: String = "requestCode"
    const val INDEX: String = "index"

    /**
     * 求租求购状态
     */
    object DemandStatus {
        /**
         * The codes are grouped by thousand: 1xxx demand state, 2xxx recommendation review, 3xxx
         * customer, 4xxx contact or delegation, 5xxx visibility.
         */
        const val DEMAND_REC_ABLE = 1001
        const val DEMAND_RECOMMENDED = 1002
        const val DEMAND_RECOMMENDED_TEXT = "已推荐"
        const val DEMAND_REC_FULL = 1003
        const val DEMAND_RECALLED = 1004
        const val CUSTOMER_INVALID = 3001
        const val CUSTOMER_DEAL = 3002
        const val CYDETEC_UNAVALIABLE = 5001
        const val CYDETEC_UNAVALIABLE_TEXT = "链家不可见"
        const val PRIREVIO_UNAVALIABLE = 5002
        const val PRIREVIO_UNAVALIABLE_TEXT = "贝壳不可见"
        const val REC_PENDING = 2002
        /**
         * The numbers don't follow the declaration order. Passed is 2001, pending 2002 and refused
         * 2003.
         */
        const val REC_PASSED = 2001
        const val REC_REFUSED = 2003
        const val STATUS_SEND = 4001
        // 求力点赞
        const val STATUS_LIKE = 4002
        const val STATUS_DELEGATED_ME = 4003
        const val STATUS_DELEGATED_OTHER = 4004
        // 委托成功-客户可约看
        const val STATUS_CONTACTABLE = 4010
        // 项目维度, 已经建立关联
        const val STATUS_DELEGATED = 4009
    }

    /**
     * 求租求购详情和推荐详情搜索条件
     */
    object RecommendHouseDetailDemandType {
        /**
         * The filter codes are strings "0" to "6", with "0" meaning all.
         */
        const val ALL = "0"
        const val PASS = "1"
        const val REFUSE = "2"
        const val PENDDING = "3"
        const val SEND = "4"
        const val LIKE = "5"
        const val DELEGATE = "6"
    }
    /**
     * 客户之家推荐条件
     */
    object CustomerDemandRecommendHouseType {
        /**
         * This set reuses "0" to "2" with the same meaning as RecommendHouseDetailDemandType. Its
         * "3", though, is undealt rather than pending.
         */
        const val ALL = "0"
        const val PASS = "1"
        const val REFUSE = "2"
        const val UNDEAL = "3"
    }


    /**
     * The valid code is an Int from 1 to 3, and only 1 allows a recommendation.
     */
    object RecommendValidCode {
        // 可以推荐
        const val STATUS_RECOMMEND = 1
        // 案场和城市不匹配
        const val STATUS_NOT_MATCH = 2
        // 推荐数量已满
        const val STATUS_PUSH_FULL = 3


    }

    object DemandType {
        const val BROKER_DEMAND_TYPE = "1"
        const val USER_DEMAND_TYPE = "2"


        fun isBrokerType(demandType: String?): Boolean{
            // TextUtils.equals is null-tolerant and the constant is never null, so a null type
            // gives false. For example, "1" gives true, while " 1" or "01" gives false.
            return TextUtils.equals(BROKER_DEMAND_TYPE, demandType)
        }

        fun isUserType(demandType: String?): Boolean{
            // This works the same way as isBrokerType but matches "2". A null or unknown type
            // counts as neither broker nor user.
            return TextUtils.equals(USER_DEMAND_TYPE, demandType)
        }
    }
}

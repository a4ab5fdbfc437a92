/*
 * Models one block of the customer demand detail list. The int type, matched against the constants
 * in Type, says which of the optional payload fields the block carries, from the demand option
 * lists to match-house, analysis, track, report, aptitude, decoration, recommendation and
 * LocalGuide data. The static isLastModel helper checks whether the final block in a list has a
 * given type.
 */
package com.cydetec.link.customer.newdetail.entity;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.detail.model.CustomerTrackInfoVo;
import com.cydetec.link.customer.detail.model.DecorationMaterialsItemVo;

import java.util.List;

/**
 * 需求详情的item
 */

public class CustomerDetailDemandItem {
    /**
     * 需求id
     */
    public String demandId;
    /**
     * 客户需求id
     */
    public String customerDemandId;
    /**
     * 标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subTitle;
    /**
     * 类型
     */
    public int type;
    /**
     * 客户需求
     */
    public List<CustomerDetailBaseOptionVo> demandList;
    /**
     * 代理片区加带看情况
     */
    public List<CustomerDetailOptionVo> operateList;
    /**
     * 包含刷新推荐和采购报告
     */
    public CustomerDetailOptionVo more;
    /**
     * 需求提示
     */
    public String tips;

    /**
     * 是否展示代发房源按钮
     */
    public boolean showPublishButton;
    /**
     * 匹配房源信息
     */
    public MatchHouseInfo matchHouseData;
    /**
     * 获客渠道，成交周期等信息
     */
    public CustomerAnalysisInfo customerAnalysisInfo;
    /**
     * 跟进记录
     */
    public List<CustomerTrackInfoVo> customerTraceList;
    /**
     * 采购报告
     */
    public CustomerPurchaseReport purchaseReportData;
    /**
     * 购房资格认证
     */
    public CustomerPurchaseAptitude purchaseAptitudeData;
    /**
     * 装修建材
     */
    public DecorationMaterialsItemVo decorateMaterialData;
    /**
     * 经纪人推荐房源
     */
    public List<AgentRecommendHouseVo> recommendList;
    /**
     * LocalGuide信息
     */
    public CustomerLocalGuideVo localGuideData;

    /**
     * 根据item的类型来判断是否是最后一个item
     */
    public static boolean isLastModel(List<CustomerDetailDemandItem> items, int type) {
        // Returns true only when the list is not empty, its last element is non-null and that
        // element's type equals the argument; otherwise it returns false. For example, a list
        // whose last item has type 13 (TRACK_VIEW) gives true for 13 and false for 14. Only the
        // last element is inspected, so an earlier item of the same type does not count.
        if (CollectionUtil.isNotEmpty(items)
                && items.get(items.size() - 1) != null
                && items.get(items.size() - 1).type == type) {
            return true;
        }
        return false;
    }

    /**
     * 匹配房源信息
     */
    public static class MatchHouseInfo {
        public HouseSourceListVo houseInfo;
        public String description;
        /**
         * delegateType is an int here, while DemandTabItem.delegateType in BaseInfoItem is a
         * String.
         */
        public int delegateType;
        public String strategyInfo;
    }

    /**
     * 获客渠道，成交周期
     */
    public static class CustomerAnalysisInfo {
        public CustomerAnalysisCardVo customerAnalysisData;
        public List<CustomerAnalysisTypeInfoVo> bizTypeList;
    }

    /**
     * Type values run consecutively from 10 to 22, so they do not overlap the BaseInfoItem TYPE_
     * constants 1 to 5.
     */
    public interface Type {
        /**
         * 字段标识头部操作区域
         */
        int HEAD_OPTION_VIEW = 10;
        /**
         * 字段表示需求区域
         */
        int DEMAND_VIEW = 11;
        /**
         * 字段表示获客渠道，成交周期之类的需求
         */
        int ANALYSIS_VIEW = 12;
        /**
         * 字段表示跟进记录
         */
        int TRACK_VIEW = 13;
        /**
         * 字段表示匹配房源信息
         */
        int MATCH_HOUSE_VIEW = 14;
        /**
         * 购房资格
         */
        int SENIORITY_VIEW = 15;
        /**
         * 聊天内容
         */
        int TALK_VIEW = 16;
        /**
         * 装修建材
         */
        int DECORATION_VIEW = 17;
        /**
         * 采购报告
         */
        int PROPERTY_REPORT = 18;
        /**
         * 维护进度
         */
        int MAINTAIN_PROGRESS = 19;
        /**
         * 经纪人推荐房源
         */
        int AGENT_RECOMMEND = 20;
        /**
         * 签约相关
         */
        int SIGN_VIEW = 21;
        /**
         * LocalGuide
         */
        int LOCALGUIDE = 22;
    }


}

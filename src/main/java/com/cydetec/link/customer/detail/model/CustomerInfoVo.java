/*
 * Customer detail data as plain parsed fields, plus nested types for the analysis, show counts,
 * remark summary, matched house, linkman, talk card and verification result. The only logic is in
 * the two delegate-type getters, which both read delegateTypes.
 */
package com.cydetec.link.customer.detail.model;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardVo;
import com.cydetec.link.customer.common.model.CustomerOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CustomerInfoVo {

    public static class CustomerAnalyze {
        public int level;
        public int degree;
        public int rank;
        public int change;
        public int total;
        public String url;
        public String suggest;
    }

    public static class CustomerShowInfoNum {
        public int total;
        public int next;
        public int last;
    }

    /**
     * Generic pair of one summary value and a total count. remarkInfo uses it with RemarkSynopsis.
     */
    public static class CustomerSynopsis<T> {
        public T synopsis;
        public int total;
    }

    public static class RemarkSynopsis {
        public String time;
        public String managerName;
        public String remark;
    }

    /**
     * Matched house, with a description and strategy text next to the house entry.
     */
    public static class MatchHouseInfo {
        public String description;
        public String strategyInfo;
        public HouseSourceListVo houseInfo;
    }
    public static class LinkmanInfoVo {
        public String linkmanName;
        public int linkmanSex;
    }

    /**
     *  "talkCard": {
     *             "isShow": true,
     *             "cardUrl": "",
     *             "talkNum": "2",
     *             "iconUrl": "",
     *             "lastWaitTalkTime":"26小时未等待"
     *         }
     */
    public static class TalkCard {
        public boolean isShow;
        public String cardUrl;
        /**
         * The talk count is kept as a string, e.g. "2", not as a number.
         */
        public String talkNum;
        public String iconUrl;
        public String lastWaitTalkTime;
    }

    public String couponUrl;
    public String showAccompanyUrl;
    /**
     * Holds one remark's time, manager and text, plus the total number of remarks.
     */
    public CustomerSynopsis<RemarkSynopsis> remarkInfo;
    public List<CustomerOptions> customTag;
    public List<TagItemVo> tags;
    /**
     * The track entries; hasCustomerTrace below is a separate flag and is not derived from this
     * list.
     */
    public List<CustomerTrackInfoVo> customerTrace;
    public boolean hasCustomerTrace;
    public String brokerUid;
    public String brokerName;
    public String servicingTime;
    public @Deprecated String checkinTime;
    public boolean isAttention;
    public boolean isSupplyCoupon;
    public boolean isBookShow;
    public boolean isVisitShowing;
    public boolean isVisitDaikan;
    public boolean isMatchHouse;
    public boolean isRecommend;
    public String id;
    public String name;
    public MatchHouseInfo matchingHouseInfo;
    public List<CuDetailDemandListVo> demandList;
    public @Deprecated
    String lastStep;
    public CustomerShowInfoNum showInfo;
    public @Deprecated CustomerAnalyze customerAnalyze;
    public int status;
    public String delegateTime;
    /**
     * Ordered delegate type codes. Both getters below read only the first element.
     */
    public ArrayList<Integer> delegateTypes;
    public @Deprecated int showingDelType;
    public @Deprecated int delType;
    public String recommendNewHouseUrl;
    public TalkCard talkCard;
    public List<CustomerAnalysisCardVo> customerAnalysisCard;

    /**
     * Gives the first code when at least one is present, else 0. For example, [11, 7] gives 11 and
     * an empty list gives 0.
     */
    public int getFirstDelType() {
        return CollectionUtil.size(delegateTypes) > 0 ? delegateTypes.get(0) : 0;
    }

    /**
     * Gives the code only when exactly one is present. [11] gives 11, but [11, 7] gives 0, unlike
     * getFirstDelType.
     */
    public int getDigDelType() {
        return CollectionUtil.size(delegateTypes) == 1 ? delegateTypes.get(0) : 0;
    }

    public boolean isLj;
    public boolean isOverseaShow;
    public String uid;
    public boolean isDecoration;
    public boolean decorateConfirm;
    public boolean isModified;
    public int rate;
    public DecorationMaterialsItemVo decorationInfo;
    public boolean recommendPermission;
    public boolean vrShow;
    public String vrShowUrl;
    public LinkmanInfoVo linkmanInfoVo;

    public List<TagItemVo> onLineTags;
    public Seniority seniority;

    /**
     * Verification result: a show flag, a result code and two description strings. The four
     * constants below are the codes seniorityResult is meant to take.
     */
    public static class Seniority {

        /**
         * 未验证
         */
        public static final int UNVERIFIED = 0;
        /**
         * 验证成功
         */
        public static final int SUCCESS = 1;
        /**
         * 验证不通过-- 未上报数据
         */
        public static final int FAILED_UNREPORTED_DATA = 2;
        /**
         * 验证不通过-- 已上报数据
         */
        public static final int FAILED_REPORTED_DATA = 3;

        /**
         * Retained only in source, so the annotation leaves nothing in compiled classes or at
         * runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Status {
        }

        public boolean isSeniorityShow;
        /**
         * Expected values: UNVERIFIED 0, SUCCESS 1, FAILED_UNREPORTED_DATA 2, FAILED_REPORTED_DATA
         * 3.
         */
        @Status
        public int seniorityResult;
        public String seniorityResultDesc;
        public String seniorityResultSpareDesc;
    }

}

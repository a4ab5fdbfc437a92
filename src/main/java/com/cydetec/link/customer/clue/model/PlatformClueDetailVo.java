/*
 * Payload for the platform clue detail page in four parts: base card information, unpacked demand
 * text, the remark list and AI analysis. The constant groups give the remark type, clue level and
 * clue status codes these parts use. getFirstTwoList picks the head of the remark list.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.soundplay.SoundPlayData;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.analysis.model.CustomerAnalysisCardItemVo;

import java.util.ArrayList;
import java.util.List;

public class PlatformClueDetailVo {

    /**
     * Codes for RemarkInformation.dataType: 1 is a recording and 2 is text.
     */
    public interface REMARK_TYPE {
        int REMARK_TYPE_RECORDING = 1;// 录音
        int REMARK_TYPE_TEXT = 2;// 文字
    }

    public interface CLUE_LEVEL_TYPE {
        String A_LEVEL = "A";
        String B_LEVEL = "B";
        String C_LEVEL = "C";
    }

    /**
     * These values differ from PlatformClueVo.CLUE_STATUS_CODE. Contacted is 1 in both, but the
     * other statuses there run 0, 2, 3, 4, so the two groups must not be mixed.
     */
    public interface CLUE_STATUS_CODE {
        int TO_BE_CONTACTED = 4;// 待联系
        int COMMISSIONED = 5;// 已派单
        int RECOVERED = 7;// 已回收
        int CONTACTED = 1;// 已联系
        int INVALID = 8;// 已失效
    }

    // 线索大卡片内容
    public BaseInformation baseInformation;
    // 线索解压内容
    public DemandInformation demandInformation;
    // 线索备注列表内容
    public List<RemarkInformation> remarkInformationList;
    // AI分析内容
    public ClueAnalysisInfo clueUnscrambleInformation;

    public static class BaseInformation {// 基本信息
        public String clueName;// 客户信息
        public String clueLevelCode;// 线索等级
        public String clueLevelName;
        public String clueSourceName;// 线索来源
        public String districtIntention;// 意向区域
        public String transferHouseInfo;
        public String phone;// 客户手机号
        public String distributeTime;// 线索派发时间
        public String contactsTime;// 最近联系时间
        public String entranceTime;// 线索进入时间
        public String clueRemindMsg;// 24小时内线索超时回收提醒
        /**
         * Holds a CLUE_STATUS_CODE value from this class.
         */
        public int clueStatusCode;// 线索状态
        public String clueTypeName;//线索来源名称
        public int clueTypeCode; //线索来源：20000 委托客源，20001 手工中台录号，20002 委托房源
        public boolean canTransfer;// 是否能转化
        public String convertType;
        public List<TagItemVo> tags; // 标签
    }

    public static class DemandInformation {// 线索解压内容
        public String houseDemand;// 房源需求
        public String customerState;// 客户状况
        public String sourceUnscramble;// 客源解析
        public String otherInformation;// 其他信息
    }

    public static class RemarkInformation {// 线索备注内容
        public int isMyRemarkedCode;
        public String isMyRemarkedMsg;
        public String remark;// 备注内容
        public String operationTime;// 备注时间
        public int dataType; //数据类型 1 音频 2 文本
        public String soundUrl; // 音频地址
        public SoundPlayData playData;
    }

    public static class ClueAnalysisInfo {
        public String patterRecommend; // 渠道简述
        public String clueUnscrambleRemind; // 智能拨号提醒（24h线索接通大于1次
        public List<CustomerAnalysisCardItemVo> preferList; // 渠道分析 偏好 标签
    }

    /**
     * Returns the first two remarks only when the list has more than two. With two or fewer
     * remarks, or a null list, it returns an empty list. For example, size 3 gives items 0 and 1,
     * and size 2 gives nothing. The result is a new list that holds the same remark objects.
     */
    public static List<PlatformClueDetailVo.RemarkInformation> getFirstTwoList(List<RemarkInformation> remarkInformationList) {
        List<RemarkInformation> resultData = new ArrayList<>();
        if (!CollectionUtil.isEmpty(remarkInformationList) && remarkInformationList.size() > 2) {
            resultData.add(remarkInformationList.get(0));
            resultData.add(remarkInformationList.get(1));
        }
        return resultData;
    }
}

/*
 * One platform clue in a list: level, last contact time, phone, status code and text, recall
 * reminder, source, demand, intended area, source type code and tags.
 */
package com.cydetec.link.customer.clue.model;

import com.cydetec.alliance.common.model.TagItemVo;

import java.util.List;

public class PlatformClueVo {

    /**
     * Codes for clueStatusCode. Contacted is 1 as in PlatformClueDetailVo, but the other values
     * differ from that class.
     */
    public interface CLUE_STATUS_CODE {
        int TO_BE_CONTACTED = 0;
        int CONTACTED = 1;
        int COMMISSIONED = 2;
        int RECOVERED = 3;
        int INVALID = 4;
    }

    public interface CLUE_LEVEL_TYPE {
        String A_LEVEL = "A";
        String B_LEVEL = "B";
        String C_LEVEL = "C";
    }

    public String clueId;
    public String clueLevelCode;// 线索等级
    public String clueLevelName;// 线索等级
    public String recentContactsTime;// 最近联系时间
    public String phone;// 联系电话
    public String clueName;// 客户信息
    public int clueStatusCode;//线索状态code
    public String clueStatus;// 线索状态
    public String clueRemindMsg;// 24小时后自动回收文案
    public String clueSourceName;// 线索来源
    public String clueDemand;// 线索需求
    public String districtIntention;// 意向区域
    public int typeCode;// 线索来源码值 30 地推 40 小区经营
    public List<TagItemVo> tags; // 意向标签
}

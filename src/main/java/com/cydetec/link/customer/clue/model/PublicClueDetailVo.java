/*
 * Holds the detail of one public clue as public mutable fields with no logic of its own. The
 * presenter reads the type code, name and phone from it and shows its display strings as they are.
 */
package com.cydetec.link.customer.clue.model;

import java.util.List;

public class PublicClueDetailVo {

    /**
     * 线索级别编码
     */
    public String clueLevelCode;
    /**
     * 线索级别名称
     */
    public String clueLevelName;
    /**
     * 流转状态
     */
    public boolean canTranscription;
    /**
     * 线索类型code
     */
    public String clueTypeCode;
    /**
     * 线索类型name
     */
    public String clueTypeName;
    /**
     * 线索名称
     */
    public String clueName;
    /**
     * 线索数值
     */
    public String valuation;
    /**
     * 意向地区
     */
    public String districtIntention;
    /**
     * 释放时间
     */
    public String releaseTime;
    /**
     * 更新时间
     */
    public String updateTime;
    /**
     * 历史备注信息
     */
    public List<ClueRemarkListVo> historyList;
    /**
     * 联系号码
     */
    public String contactPhone;

    /**
     * 线索类型：(0 外网求租，1 外网求购，2 外网出租，3 外网出售)
     */
    public interface CLUE_TYPE {
        /**
         * Compared with clueTypeCode by string equality. The presenter sends codes "0" and "1" to
         * customer input and codes "2" and "3" to house input.
         */
        String QIUZU = "0";
        String QIUGOU = "1";
        String CHUZU = "2";
        String CHUSHOU = "3";
    }
}

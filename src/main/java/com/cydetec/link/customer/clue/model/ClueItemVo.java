/*
 * Serializable summary of one clue for a list: demand, identity, intended area, source type,
 * contact status and level.
 */
package com.cydetec.link.customer.clue.model;

import java.io.Serializable;

public class ClueItemVo implements Serializable {

    private static final long serialVersionUID = -2926959894691255376L;
    // 需求内容：48-66组合面积|6-8层|不回访带回访批售
    public String demand;
    // 线索id
    public String clueId;
    // 线索姓名
    public String clueName;
    // 意向区域
    public String districtIntention;
    // 来源id  20：老点刀
    public String clueTypeCode;
    // 来源名称
    public String clueTypeName;
    // 是否联系过
    public String contactStatus;

    // 线索等级--码值
    public String clueLevelCode;
    // 线索等级--名称
    public String clueLevelName;

    /**
     * These codes are ints, while contactStatus holds a String.
     */
    public interface CLUE_STATUS_CODE {
        int NOT_CONTACTED = 0;
        int CONTACTED = 1;
    }

    /**
     * Level codes are the strings "0" to "3" for A to D, in the same String form as clueLevelCode.
     */
    public interface LEVEL_TYPE {
        String A_LEVEL = "0";
        String B_LEVEL = "1";
        String C_LEVEL = "2";
        String D_LEVEL = "3";
    }
}

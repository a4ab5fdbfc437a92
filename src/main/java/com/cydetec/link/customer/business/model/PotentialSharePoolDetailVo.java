/*
 * Holds the detail of one shared potential customer. It keeps the latest call in LastRecord and a
 * remark summary with its total count in RemarkInfo, and uses Gson's SerializedName to map the
 * JSON key "id" onto potentialID.
 */
package com.cydetec.link.customer.business.model;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;

public class PotentialSharePoolDetailVo {
    /**
     * Named codes for sex (1 male, 2 female) and for a successful call (1); the int fields below
     * are not restricted to these values here.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    public static final int CALL_STATUS_OK = 1;
    public String sharedPoolId;

    /**
     * Gson reads and writes this field under the JSON key "id", so renaming the Java field does
     * not change the wire name.
     */
    @SerializedName("id")
    public String potentialID;
    public String name;
    public String sourceMsg; //房源外露
    public String exceptionMessage;
    public int sex;
    public LastRecord callInfo;

    public RemarkInfo remarkInfo;

    /**
     * The nested classes are non-static, so each instance is tied to an enclosing
     * PotentialSharePoolDetailVo.
     */
    public class RemarkInfo {
        public RemarkSynopsis synopsis;
        public int total;
    }

    public class RemarkSynopsis {
        public String remark;
        public String name;
        public String time;
    }

    public class LastRecord {
        public HouseSourceListVo houseData;
        public String createdTime;
        public String lastBrokerName;
        public String lastBrokerOrgName;
        public int connectStatus;

        public String callTime;
    }
}

/*
 * Serializable detail of a finished verification: status code and text, remark, house info and a
 * list of records.
 */
package com.cydetec.link.house.verify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 已完成/失败验真详情
 */
public class HouseVerifyCompletedResultVo implements Serializable {

    private static final long serialVersionUID = -4541209680299800168L;

    public class VerifyHouseInfoVo implements Serializable {
        private static final long serialVersionUID = -4774642306718016528L;
        public String class2Name;
        public String housedelImageUrl;
        public String housedelInfo;
        public String housedelTitle;
        public String taskSource;
    }

    /**
     * One entry of recordList; taskStatus and taskType are kept as strings, unlike the int status
     * of the outer result.
     */
    public class VerifyRecordVo implements Serializable {
        private static final long serialVersionUID = -67405469339481270L;
        public String createTime;
        public String operatorName;
        public String proveId;
        public int showDetail;
        public String taskId;
        public String taskStatus;
        public String taskType;
    }

    public int status;
    public String statusDesc;
    public String remark;   // 审核结果，填入审核失败的原因

    public VerifyHouseInfoVo houseInfo;
    public List<VerifyRecordVo> recordList;

    /**
     * Checks the argument, not the status field, so callers pass the code to test; for example
     * isVerifySuccess(status) is true only for 10.
     */
    public boolean isVerifySuccess(int status) {
        // 10：验真通过
        return status == 10;
    }
}

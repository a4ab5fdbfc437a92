/*
 * Models a row shared by getCertificateAuditHouseList, getHouseInfoAuditHouseList and
 * getHouseCommentAuditList. Its papersType, updateTime and id fields match parameters of
 * updateHouseCertificateAudit, and commentId matches the key postHouseCommentAuditResult takes.
 */
package com.cydetec.link.house.audit.bean.check;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;
import java.util.List;

/**
 * 一条证件 / 房源信息 / 评论审核：申请人、房源卡片、审核状态（0 待审，1 通过，2 驳回）及证件内容。
 */
public class HouseCertificateAuditVo implements Serializable {

    public String id;
    public String userId;
    public String userName;
    public String createTime;
    public String updateTime;
    public String papersType;
    public String papersTypeText;
    /**
     * An int defaults to 0, the pending value in the class comment, so an instance whose status
     * was never set reads as pending.
     */
    public int approvalStatus;
    public String approvalUcId;
    public String commentId;
    public HouseSourceListVo houseCard;
    public List<Info> list;

    /**
     * 证件的一部分：标题、文字描述和图片。
     */
    public static class Info implements Serializable {
        public String title;
        public List<Description> descriptionList;
        public List<String> imageList;

        public static class Description implements Serializable {
            public String name;
            public String value;
        }
    }
}

package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

public class RecommendationVo implements Serializable {

    /**
     *  "recTime": 时间    long
     *         "name":  name
     *         "avatar":  头像
     *         "mobile": mobile
     *         "email":email
     *         "orgName":组织名称
     *         "positionName": 职责名称
     *         "userCode": code
     *         "userId": 用户id
     *         "level": 等级
     */
    public String recTime;
    /**
     * recTime is kept as a string even though the field list above calls it a long.
     */
    public String name;
    public String avatar;
    public String mobile;
    public String email;
    public String orgName;
    public String positionName;
    public boolean positionStatus;
    public String userCode;
    public String userId;
    /**
     * The server supplies the level and it is carried here unchanged.
     */
    public int level;
    public String recReason;
}

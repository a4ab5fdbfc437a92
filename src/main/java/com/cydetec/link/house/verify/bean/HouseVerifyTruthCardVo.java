/*
 * Serializable data for one card in the verification list. The list adapter reads the title, info,
 * creation, left and end times, remind text, status and status description; it does not read
 * housedelCode, taskId or delType.
 */
package com.cydetec.link.house.verify.bean;

import java.io.Serializable;

public class HouseVerifyTruthCardVo implements Serializable{

    private static final long serialVersionUID = 6192269534306781714L;

    public String createdTime;               // 创建时间
    public String endTime;                   // 结束时间
    public String housedelCode;              // 房源编码
    public String housedelInfo;              // 房源描述
    public String housedelTitle;             // 房源标题
    public String leftTime;                  // 剩余时间
    public String remind;                    // 备注
    public int status;                       // 状态码
    public String statusDesc;                // 状态描述
    public String taskId;
    public int delType;                      // 1 二手，2 出租
}

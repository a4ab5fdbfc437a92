/*
 * Payload for the preference configuration page: two titles, a remark and every question shown on
 * the page.
 */
package com.cydetec.link.customer.clue.model;

import java.util.List;

public class ClueConfigVo {
    public String title1;               //"优先接单什么样的线索"
    public String title2;               //"距离开始接单需要配置接单偏好"
    public List<ClueConfigItemVo> preferConfigQuestionVoList;         // A頁面 全部數據
    public String remark;               // "(修改此设置将在次日生效,今日配置无数据说明您已配置过)"
}

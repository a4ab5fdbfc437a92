/*
 * Serializable data holder for one row of the house paper list: tag picks the status label,
 * isWarning the description colour, and canView whether the arrow shows.
 */
package com.cydetec.link.house.hostcertificate.bean;

import java.io.Serializable;

public class HousePaperListVo implements Serializable {
    public static final String TYPE_IDENTIFY="identify";
    private static final long serialVersionUID = 2635144301058405258L;
    public String id;
    public String name;    //名称
    public int tag;    //标签  1：认证中   2：已认证   0、3：不显示标签
    public String description;  //描述
    public boolean isWarning;  //描述文案是否使用警示色
    public boolean canView;   //是否可以跳转继续操作
    public String type; //类型，如 TYPE_IDENTIFY
    public String tip;
}

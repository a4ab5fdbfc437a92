/*
 * One operation log entry: the user, the type, the source and the creation time.
 */
package com.cydetec.link.house.detail.bean;

public class HouseOperateJournalVo {
    public String userId;
    public String type;
    public String source;
    public String userName;
    public String createTime;
}

/*
 * A list of FollowType entries, each a delType code with its text, a business type, a ucid and a
 * long createTime, plus a hasSetButton flag.
 */
package com.cydetec.link.house.common.bean;

import java.util.List;

public class HouseFollowTypeVo {
    public boolean hasSetButton;
    public List<FollowType> list;

    public static class FollowType {
        public int delType;
        public String delTypeDesc;
        public int businessType; //业务类型，0新房；1租客；2二手房买方；3二手房卖方
        public long ucid;
        public long createTime;
    }
}

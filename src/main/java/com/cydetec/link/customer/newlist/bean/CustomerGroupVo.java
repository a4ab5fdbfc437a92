/*
 * Models grouped customer lists: sections with a type, title, expanded flag and event ids, each
 * holding groups with an id, name, amount and description.
 */
package com.cydetec.link.customer.newlist.bean;

import java.util.List;

/**
 * Description: 我的客户-分组列表VO
 */
public class CustomerGroupVo {
    public List<CustomerGroupListVo> list;

    /**
     * Non-static inner class, so building one in code needs an enclosing CustomerGroupVo instance;
     * the same holds for CustomerGroupListItemVo.
     */
    public class CustomerGroupListVo {
        public int type;
        public String title;
        public int expanded;
        public String evt;
        public String childEvt;
        public List<CustomerGroupListItemVo> list;
    }

    public class CustomerGroupListItemVo {
        public int amount;
        public String groupId;
        public String groupName;
        public String desc;
    }
}

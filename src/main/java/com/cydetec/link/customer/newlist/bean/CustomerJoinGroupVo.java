/*
 * List of groups for a customer, each flagged by whether the customer has already joined it.
 */
package com.cydetec.link.customer.newlist.bean;

import java.util.List;

public class CustomerJoinGroupVo {

    public List<GroupJoinStatusVo> list;

    public static class GroupJoinStatusVo {

        public String groupId;
        public String groupName;
        public boolean hasJoin;//true已入组

    }

}

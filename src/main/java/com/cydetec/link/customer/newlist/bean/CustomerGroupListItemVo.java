/*
 * One customer group in a list: its id, name and member count.
 */
package com.cydetec.link.customer.newlist.bean;

public class CustomerGroupListItemVo {
    public String groupId;
    public String groupName;
    public int amount;//加入客户组成员数量
}

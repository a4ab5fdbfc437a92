/*
 * Describes one tab: a schema, a display name, a count, and key-value params that
 * ClueTodoListFragment sends with its list request.
 */
package com.cydetec.link.customer.getcustomer.bean;

import java.io.Serializable;
import java.util.List;

public class GetCustomerTabItemVo implements Serializable {
    public String schema;
    public String name;
    public int num;
    public List<TabItemParamsVo> params;

    public static class TabItemParamsVo implements Serializable{
        public String key;
        public String value;
    }
}

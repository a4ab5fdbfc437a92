/*
 * Identifies a customer by numeric id, name and encrypted id; it is serializable so it can be
 * serialized inside a house entry's customers list.
 */
package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

public class HouseFocusCustomer implements Serializable {
    /**
     * 客户id
     */
    public long customerId;

    /**
     * 客户姓名
     */
    public String customerName;

    /**
     * 客户加密id
     */
    public String customerUid;

}

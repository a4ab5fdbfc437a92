/*
 * Describes one demand card: display text, a type number and its input items, plus the ids,
 * delegate type and brand that tie it to a customer's demand.
 */
package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.List;

public class DemandInputCardInfo implements Serializable {
    private static final long serialVersionUID = 6501532821266751629L;
    public String tips;
    public String name;
    public int type;
    public List<CustomerInputItemInfo> items;

    public String id;
    public String customerId;
    public String delegateType;
    public String delegateBrand;
}

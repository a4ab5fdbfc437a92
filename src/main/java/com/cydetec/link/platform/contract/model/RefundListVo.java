/*
 * Options for building a refund: possible receivers, refundable items with amounts, and the
 * receiver type.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

public class RefundListVo implements Serializable {
    private static final long serialVersionUID = 6198643415495929923L;
    public List<String> receiverList;
    public List<RefundDetail> detailList;
    public String receiverType;

    /**
     * Nested items serialize with the outer object, so RefundDetail must stay Serializable.
     */
    public static class RefundDetail implements Serializable {

        private static final long serialVersionUID = 8895038999344295155L;

        public String receivableItemName;
        public String receivableItemCode;
        public float amount;
    }

}

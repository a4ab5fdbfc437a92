/*
 * One payment method, given by type and name, with the bank accounts usable for it as nested
 * BankDetail entries.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

public class PayWayVo implements Serializable {
    private static final long serialVersionUID = -8556766130432746593L;
    public String paidType;
    public String payWayName;
    public List<BankDetail> bankList;

    /**
     * BankDetail must stay Serializable, or serializing a PayWayVo with a non-empty bankList
     * fails.
     */
    public static class BankDetail implements Serializable {
        private static final long serialVersionUID = -8418841615523015088L;

        public String bankName;
        public String accountName;
        public String payerAccount;
        public String bankType;
    }
}

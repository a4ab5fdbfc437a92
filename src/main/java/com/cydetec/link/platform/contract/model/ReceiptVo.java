/*
 * Generic receipt data for a contract, with owner and customer float amounts and a list of entries
 * of type T.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

public class ReceiptVo<T> implements Serializable {

    private static final long serialVersionUID = 6120789980735198766L;
    public String businessType;
    public String contractId;
    public String moneyTypeCode;
    public String title;
    public float ownerAmount;
    public float customerAmount;
    public String businessIdUpload;
    /**
     * Java serialization of a ReceiptVo succeeds only when the T elements are Serializable too.
     */
    public List<T> list;
    public boolean hasReceiptNo;
}

/*
 * Generic refund counterpart of ReceiptVo with the same fields except hasReceiptNo; its T entries
 * must be Serializable for the whole object to serialize.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

public class RefundVo<T>  implements Serializable {
    private static final long serialVersionUID = -2859463429892102048L;
    public String contractId;
    public String businessType;
    public String businessIdUpload;
    public String moneyTypeCode;
    public String title;
    public float ownerAmount;
    public float customerAmount;
    public List<T> list;
}

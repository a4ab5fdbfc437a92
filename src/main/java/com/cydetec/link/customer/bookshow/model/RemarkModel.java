/*
 * Serializable value carrying a remark text for the house identified by houseCode, tied to the
 * dkId given at construction.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class RemarkModel implements Serializable {
    public String dkId;
    public String houseCode;
    public String remark;

    public RemarkModel(String dkId, String houseCode, String remark) {
        this.dkId = dkId;
        this.houseCode = houseCode;
        this.remark = remark;
    }
}

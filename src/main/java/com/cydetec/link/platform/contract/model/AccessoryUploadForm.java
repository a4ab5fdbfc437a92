/*
 * Request parameters for uploading an attachment, naming the contract, the owning subject with its
 * type, and the attachment category.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/**
 * 上传附件请求构造类
 */

public class AccessoryUploadForm implements Serializable {
    /**合同id**/
    public String contractId;
    /**主体Id**/
    public String subjectId;
    /**主体类型**/
    public int subjectType;
    /**附件类型**/
    public int accessoryType;

    public AccessoryUploadForm(String contractId, String subjectId, int subjectType, int accessoryType) {
        this.contractId = contractId;
        this.subjectId = subjectId;
        this.subjectType = subjectType;
        this.accessoryType = accessoryType;
    }

    /**
     * Static factory that only forwards its four arguments to the constructor in the same order;
     * subjectType comes before accessoryType, and both are ints, so swapping them would still
     * compile.
     */
    public static AccessoryUploadForm makeAccessoryForm(String contractId, String subjectId, int subjectType, int accessoryType){
        return new AccessoryUploadForm(contractId, subjectId, subjectType, accessoryType);
    }
}

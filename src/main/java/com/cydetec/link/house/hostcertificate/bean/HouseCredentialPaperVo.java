/*
 * Describes one credential of a listing, with its type, status and expiry texts, the action link
 * and the upload count; uploadStatus takes the three status constants below.
 */
package com.cydetec.link.house.hostcertificate.bean;

import java.io.Serializable;

/**
 * 房源的证件item
 */
public class HouseCredentialPaperVo implements Serializable {

    public final static int CREDENTIAL_MISSED = 0;// 未上传
    public final static int CREDENTIAL_UPLOADED = 1;// 已上传
    public final static int CREDENTIAL_EXPIRED = 2;// 已过期

    public String credentialId;
    public String credentialStatusDesc;// 证件状态描述
    public String credentialType;// 证件类型
    public String credentialTypeDesc;// 证件类型描述
    public String expireTip;// 过期提醒文案
    public String operationDesc;// 证件操作文案
    public String operationUrl;// 证件操作链接
    public String uploadDesc; // 上传描述
    public int uploadCount;// 上传数量
    public int uploadStatus;// 上传状态
    /**
     * Zero hides the action text in the item view, as does an empty operationDesc.
     */
    public int operation;// 操作类型,0:无操作

}

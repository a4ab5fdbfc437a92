/*
 * Groups one contract's attachments by party role: an approval record plus seven lists of
 * AccessorySubjectVo, covering the seller side, the buyer side and others. Each subject nests
 * AccessoryTypeVo categories, which nest AccessoryItemVo files, so the data runs role, subject,
 * category, file. No field is initialized, so every list stays null until it is set or filled by
 * deserialization. Only the lists have getters and setters; accessoryAudit is reached through its
 * public field.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

public class AccessoryDetailVo implements Serializable{
    /**审批记录**/
    public AccessoryAuditVo accessoryAudit;
    /**卖方**/
    public List<AccessorySubjectVo> sellerInfo;
    /**卖方产权人**/
    public List<AccessorySubjectVo> sellerOwnerInfo;
    /**卖方经纪人**/
    public List<AccessorySubjectVo> sellerAgentInfo;
    /**买方**/
    public List<AccessorySubjectVo> buyerInfo;
    /**买方产权人**/
    public List<AccessorySubjectVo> buyerOwnerInfo;
    /**买方经纪人**/
    public List<AccessorySubjectVo> buyerAgentInfo;
    /**其他**/
    public List<AccessorySubjectVo> othersInfo;

    /**
     * Getters and setters share the field's reference: a list passed to a setter is stored as is,
     * and changes made through a returned list show in this object.
     */
    public List<AccessorySubjectVo> getSellerInfo() {
        return sellerInfo;
    }

    public void setSellerInfo(List<AccessorySubjectVo> sellerInfo) {
        this.sellerInfo = sellerInfo;
    }

    public List<AccessorySubjectVo> getSellerOwnerInfo() {
        return sellerOwnerInfo;
    }

    public void setSellerOwnerInfo(List<AccessorySubjectVo> sellerOwnerInfo) {
        this.sellerOwnerInfo = sellerOwnerInfo;
    }

    public List<AccessorySubjectVo> getSellerAgentInfo() {
        return sellerAgentInfo;
    }

    public void setSellerAgentInfo(List<AccessorySubjectVo> sellerAgentInfo) {
        this.sellerAgentInfo = sellerAgentInfo;
    }

    public List<AccessorySubjectVo> getBuyerInfo() {
        return buyerInfo;
    }

    public void setBuyerInfo(List<AccessorySubjectVo> buyerInfo) {
        this.buyerInfo = buyerInfo;
    }

    public List<AccessorySubjectVo> getBuyerOwnerInfo() {
        return buyerOwnerInfo;
    }

    public void setBuyerOwnerInfo(List<AccessorySubjectVo> buyerOwnerInfo) {
        this.buyerOwnerInfo = buyerOwnerInfo;
    }

    public List<AccessorySubjectVo> getBuyerAgentInfo() {
        return buyerAgentInfo;
    }

    public void setBuyerAgentInfo(List<AccessorySubjectVo> buyerAgentInfo) {
        this.buyerAgentInfo = buyerAgentInfo;
    }

    public List<AccessorySubjectVo> getOthersInfo() {
        return othersInfo;
    }

    public void setOthersInfo(List<AccessorySubjectVo> othersInfo) {
        this.othersInfo = othersInfo;
    }

}

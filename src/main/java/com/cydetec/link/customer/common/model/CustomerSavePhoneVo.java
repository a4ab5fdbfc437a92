/*
 * Carries one phone string, which is empty when not saved.
 */
package com.cydetec.link.customer.common.model;

/**
 * 客户电话号码是否已经保存可作为联系人
 */
public class CustomerSavePhoneVo {

    public String phone; //电话号码，是否已经保存可作为联系人，若为空则未保存
}

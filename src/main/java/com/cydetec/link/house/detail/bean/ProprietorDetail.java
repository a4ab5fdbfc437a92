package com.cydetec.link.house.detail.bean;

/**
 * When absent, isBigProprietor decodes to false.
 */
public class ProprietorDetail {
    // 業主是否是大業主 true YES false NO
    public boolean isBigProprietor;
}

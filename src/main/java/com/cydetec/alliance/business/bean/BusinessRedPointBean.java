package com.cydetec.alliance.business.bean;

/**
 * @function 商机红点bean
 */

public class BusinessRedPointBean {

    /**
     * 出售红点
     */
    public int sellCount;

    /**
     * 出租红点
     */
    public int rentCount;

    /**
     * 首客求购红点
     */
    public int seekBuyCount;

    /**
     * 首客求租红点
     */
    public int seekRentCount;
}

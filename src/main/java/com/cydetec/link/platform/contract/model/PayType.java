/*
 * Final holder of int codes for payment methods, plus two card flags.
 */
package com.cydetec.link.platform.contract.model;

public final class PayType {
    public static final int CHECKFLAG = 0;//刷卡标识位
    /**
     * CARDFLAG and FINANCIAL_MANAGEMENT both equal 1, so a single switch cannot list both as case
     * labels.
     */
    public static final int CARDFLAG = 1;//刷卡成交标识位
    public static final int FINANCIAL_MANAGEMENT = 1;
    public static final int POS_MACHINE = 2;
    public static final int BINK = 3;
    public static final int RECEIPT_CARD = 4;
    public static final int CHECK = 5;
    public static final int QR_SCAN_WECHAT_PAY = 9;
    public static final int QR_SCAN_ALIPAY_PAY = 11;
}

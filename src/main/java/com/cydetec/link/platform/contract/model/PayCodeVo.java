/*
 * Serializable payment code for an order, with the amount kept as a String, a receiving account,
 * money type, expiry, scan-to-pay URL and signature.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class PayCodeVo implements Serializable{
    private static final long serialVersionUID = -1218088522887056042L;
    public int id;
    public String orderId;
    public String code;
    public String moneyTypeDesc;
    public String amount;
    public String receiveAccount;
    public int moneyType;
    public String receiveAccountName;
    public int expireTime;
    public String ehome;
    public String scanPayUrl;
    public String sign;
}

/*
 * One paid-up payment record; checkAccount is a boxed Integer, so it can be null, and unboxing it
 * then throws NullPointerException.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

public class PaidUpVo implements Serializable {
    public String id;
    public String checkDate;
    public String commitDate;
    public String payOrReceiveType;
    public String payDate;
    public double amount;
    public String payType;
    public String dataType;
    public String checkAccountName;
    public Integer checkAccount;

}

/*
 * Holds three bank-name levels plus a success flag.
 */
package com.cydetec.alliance.common.model.bankmanager;

public class BankManagerBean {
    public String headBankName;
    public String branchBankName;
    public String subBankName;
    public boolean success;
}

/*
 * Pairs a company code with its display name.
 */
package com.cydetec.link.platform.self.entity;

public class CompanyRole {

    /**
     * 企业code
     */
    public String compCode;
    /**
     * 企业名称
     */
    public String compName;
}

/*
 * Wraps one array of keyword strings; it stays null until set.
 */
package com.cydetec.alliance.business.bean;

public class BusinessKeywordBean {

    public String[] listData;
}

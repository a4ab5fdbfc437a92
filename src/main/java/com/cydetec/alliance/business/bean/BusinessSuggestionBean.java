package com.cydetec.alliance.business.bean;

/**
 * @function 商机输入联想bean
 */

public class BusinessSuggestionBean {
}

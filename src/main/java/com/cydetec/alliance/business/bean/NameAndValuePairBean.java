package com.cydetec.alliance.business.bean;

/**
 * One labelled value of a detail page, e.g. "面积" and "89㎡".
 */
public class NameAndValuePairBean {

    public String name;
    public String value;

    public NameAndValuePairBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}

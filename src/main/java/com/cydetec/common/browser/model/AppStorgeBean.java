package com.cydetec.common.browser.model;

/**
 * A page's storage call: type save, get or remove of key (value for save); storeType 1 keeps it on
 * disk, else in memory; secureType 1 keeps the key private to the page's host.
 */
public class AppStorgeBean {
    public String type;
    public String key;
    public String value;
    public int storeType;
    public int secureType;
}

package com.cydetec.link.platform.web.model;

/**
 * A store chosen for a web page, sent back to it as JSON.
 */
public class FranchiseeStoreBean {
    public String id;
    public String name;

    public FranchiseeStoreBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}

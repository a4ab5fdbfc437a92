package com.cydetec.link.platform.web.model;

public class FranchiseeStoreBean {
}

package com.cydetec.link.platform.puzzle.model;

/**
 * The agent shown on a puzzle template: contact, store, areas and QR code.
 */
public class UserStoreVo {
    public String id;
    public String name;
    public String avatar;
    public String mobile;
    public String orgName;
    public String adeptArea;
    public String adeptCommunity;
    public String employmentDays;
    public String qrCodeUrl;
    public String qrCodeText;
}

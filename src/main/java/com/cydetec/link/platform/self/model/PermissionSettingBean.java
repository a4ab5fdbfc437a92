/*
 * Plain holder for one permission setting's title, content text and subtitle, filled by the
 * constructor and changed through setters.
 */
package com.cydetec.link.platform.self.model;

public class PermissionSettingBean {

    private String permissionTitle;
    private String permissionContent;
    private String subTitle;

    /**
     * Stores the three strings as given, without null checks, so a getter returns null if a caller
     * passed null here.
     */
    public PermissionSettingBean(String permissionTitle, String permissionContent, String subTitle) {
        this.permissionTitle = permissionTitle;
        this.permissionContent = permissionContent;
        this.subTitle = subTitle;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public void setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
    }

    public String getPermissionContent() {
        return permissionContent;
    }

    public void setPermissionContent(String permissionContent) {
        this.permissionContent = permissionContent;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}

package com.cydetec.link.platform.self.entity;

/**
 * One quick function (home-screen shortcut): its type, title, icon and whether it is added
 * (currentStatus 1) or not (0).
 */
public class QuickFunctionItemBean {
    private String type;
    private String title;
    private int resourceId;
    private int currentStatus;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }
}

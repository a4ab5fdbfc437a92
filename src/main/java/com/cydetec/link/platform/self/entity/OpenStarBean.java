/*
 * Holds the star grade card as the server sends it. openCity and actionUrl have only getters, so
 * they come from parsing, while the three texts can also be set in code.
 */
package com.cydetec.link.platform.self.entity;

/**
 * The store star grade of the agent's city (shown when openCity is 1).
 */
public class OpenStarBean {
    private int openCity;
    private String title;
    private String content;
    private String starLabel;
    private String actionUrl;

    /**
     * An int flag, 0 until a value is read into it.
     */
    public int getOpenCity() {
        return openCity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStarLabel() {
        return starLabel;
    }

    public void setStarLabel(String starLabel) {
        this.starLabel = starLabel;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}

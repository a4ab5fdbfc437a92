package com.cydetec.link.login.model;

/**
 * The app update answer: an empty url means no new version.
 */
public class VersionInfoVo {

    public String url;

    /**
     * Lines separated by "|".
     */
    public String content;

    /**
     * 0 lets the user cancel or download in the background; other values force the update.
     */
    public int is_force;
}

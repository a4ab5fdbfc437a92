/*
 * Holds a certificate upload result; only relative and url have getters.
 */
package com.cydetec.link.house.interview.bean;

public class InterviewPicResultVo {

    private String relative;
    private String id;
    private String url;
    private String path;
    private String thumbnail;

    public String getRelative() {
        return relative;
    }


    /**
     * Prints url and relative only, leaving out id, path and thumbnail.
     */
    @Override
    public String toString() {
        return " url = " + url + " relative = " + relative;
    }

    public String getUrl() {
        return this.url;
    }
}

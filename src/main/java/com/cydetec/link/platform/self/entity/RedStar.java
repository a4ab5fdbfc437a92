/*
 * Holds the strings for a progress card: title, booth and job counts, button label and home page
 * URL.
 */
package com.cydetec.link.platform.self.entity;

public class RedStar {

    public String title;

    public String processEarnBooth;

    public String processJobCount;

    public String jobProcessNum;

    public String totalBoothNum;

    public String buttonTitle;

    public String redstarHomePageUrl;
}

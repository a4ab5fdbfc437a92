/*
 * Plain data holder for one job entry: float amounts, a numeric jobId, an int job count, and
 * display strings such as titles, a description and a page URL.
 */
package com.cydetec.link.platform.self.model;

public class AgentTaskInfo {

    public float bonusBooth;
    public float boothAmount;
    public float processEarnBooth;
    public long jobId;
    public String jobDesc;
    public String jobProcessNum;
    public String boothTitle;
    public String buttonTitle;
    public int processJobCount;
    public String title;
    public String redstarHomePageUrl;
    public String littleTitle;
    public String jobName;
}

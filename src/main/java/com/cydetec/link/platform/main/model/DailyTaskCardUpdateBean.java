/*
 * Carries an assigned job id and a status code for a daily task update.
 */
package com.cydetec.link.platform.main.model;

public class DailyTaskCardUpdateBean {
    public long assignJobId;
    public int statusCode;
}

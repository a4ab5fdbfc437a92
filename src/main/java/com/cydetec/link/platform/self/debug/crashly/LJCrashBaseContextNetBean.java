/*
 * Context identifiers of a crash record, read through LJCrashUserNetBean.
 */
package com.cydetec.link.platform.self.debug.crashly;

public class LJCrashBaseContextNetBean {
    public String sid;
    public String idfi;
    public String idfp;
    public String ssid;
    public String udid;
}

/*
 * Gson target for the first element of a crash record's JSON array.
 */
package com.cydetec.link.platform.self.debug.crashly;

public class LJCrashDetailNetBean {
    public LJCrashUserNetBean user;
    public LJCrashReportNetBean report;
}

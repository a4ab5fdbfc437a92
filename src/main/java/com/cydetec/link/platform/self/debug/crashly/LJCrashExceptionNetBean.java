/*
 * Exception category and type, held inside LJCrashUserNetBean.
 */
package com.cydetec.link.platform.self.debug.crashly;

public class LJCrashExceptionNetBean {
    public String category;
    public String type;
}

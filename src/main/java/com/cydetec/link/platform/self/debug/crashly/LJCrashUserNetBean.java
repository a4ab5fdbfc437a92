/*
 * User-side part of a crash record: track, context and exception.
 */
package com.cydetec.link.platform.self.debug.crashly;

public class LJCrashUserNetBean {
    public LJCrashTrackNetBean track;
    public LJCrashBaseContextNetBean context;
    public LJCrashExceptionNetBean exception;
}

/*
 * One logged event in a crash track, with sender and timestamp.
 */
package com.cydetec.link.platform.self.debug.crashly;

public class LJCrashTrackEventNetBean {
    public String sender;
    public long timestamp;
    public String event;
}

/*
 * Crash track data: runtime info, log lines and the list of events.
 */
package com.cydetec.link.platform.self.debug.crashly;

import java.util.List;

public class LJCrashTrackNetBean {
    public LJCrashTrackBaseNetBean runtimeInfo;
    public List<String> logs;
    public List<LJCrashTrackEventNetBean> events;
}

package com.cydetec.link.platform.self.debug.crashly;

/**
 * Gson-mapped crash report body; CrashAdapter reads only crashType.
 */
public class LJCrashReportNetBean {

    public String id;
    // crash type
    public String crashType;
    // crash time
    public long crashTime;
    // crash thread
    public String crashThread;
    // cpu abi
    public String cpuABI;
    public long launchTime;
    // process name
    public String processName;
    // process id
    public int processId;
    // rom id
    public String romId;
    // package name
    public String packageName;
    // device model
    public String model;
    // os version
    public String osVersion;
    public String crashCategory;
    // version name
    public String appVersion;
    public String buildVersion;
    // stack
    public String crashStack;

    /**
     * Joins fields with ";" in a fixed order; a null field appears as "null", so a missing value
     * still keeps its position.
     */
    public String getRecordTag() {
        return romId + ";" +
                model + ";" +
                processName + ";" +
                osVersion + ";" +
                packageName + ";" +
                appVersion + ";" +
                buildVersion + ";" +
                cpuABI + ";" +
                crashCategory + ";" +
                crashType + ";" +
                crashStack;
    }
}

package com.cydetec.link.platform.self.debug.crashly;

/**
 * Device runtime figures; -1 marks a value that was never filled in, as distinct from zero.
 */
public class LJCrashTrackBaseNetBean {
    // available ram
    public long availableRAM = -1;
    // available rom
    public long availableROM = -1;
    // available sd mem
    public long availableSDMem = -1;
    // total ram
    public long totalRAM = -1;
    // total rom
    public long totalROM = -1;
    // total sd mem
    public long totalSDMem = -1;
    // rom detail
    public String romDetail;
    // net type
    public String netType;
}

/*
 * Plain holder of two flags and a start and end time as longs.
 */
package com.cydetec.link.platform.rushi.model;

public class RuShiRestSwitchStatus {
    public boolean status;
    public boolean isAllDay;
    public long startTime;
    public long endTime;
}

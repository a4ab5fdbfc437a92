package com.ke.live.permission;

/**
 * The ext of the REPORT_HEARTBEAT operate: seconds between two heartbeats.
 */
public class ReportHeartBeat {
    public long heartBeatTime;
}

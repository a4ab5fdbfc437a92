/*
 * Carries no data, so only the type of the object identifies the event.
 */
package com.cydetec.link.house.detail.bean;

/**
 * 最新周报已读通知
 */
public class LatestWeeklyReportReadEvent {

    public LatestWeeklyReportReadEvent() {

    }
}

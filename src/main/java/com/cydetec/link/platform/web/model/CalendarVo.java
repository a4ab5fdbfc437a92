/*
 * Wraps the schedule entries parsed from the incoming JSON.
 */
package com.cydetec.link.platform.web.model;

import java.util.List;

/**
 * 添加日历事件
 */

public class CalendarVo {
    public List<CalendarDataVo> list;
}

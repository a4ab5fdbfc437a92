/*
 * Holds one schedule entry parsed from JSON. CalendarReminderHelper turns its times, repeat
 * settings and reminder settings into one calendar event.
 */
package com.cydetec.link.platform.web.model;

public class CalendarDataVo {
    /**
     * Epoch milliseconds. The helper writes this as the event start, and its local day also names
     * the mapping file for the entry.
     */
    public long scheduleStartTime;
    public long scheduleEndTime;
    public int repeatType;
    public int repeatTime;
    public int repeatInterval;
    public int remindType;
    public int remindTime;
    public String title;
    public String content;
    public String detailUrl;
    public String scheduleId;
    public String scheduleType;
    public int sourceType;

    /**
     * getContentValues maps these values to an RRULE frequency.
     */
    public interface RepeatType {
        int REPEAT_NO = 0;
        int REPEAT_CYCLE_DAILY = 1;
        int REPEAT_CYCLE_WEEKLY = 2;
        int REPEAT_CYCLE_MONTHLY = 3;
        int REPEAT_CYCLE_YEARLY = 4;
    }

    public interface RemindType {
        int REMIND_NO = 0;
        int REMIND_SCHEDULE = 1;
        int REMIND_TWO_THREE_MINUTE = 2;
        int REMIND_THREE_FIFTEEN = 3;
        int REMIND_FOUR_ONE_HOUR = 4;
        int REMIND_FIVE_ONE_DAY = 5;
    }
}

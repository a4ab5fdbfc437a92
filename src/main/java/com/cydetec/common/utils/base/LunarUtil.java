/*
 * Works out the day of the Chinese lunar month for a moment. It counts whole local days from a
 * fixed base date, then subtracts lunar year and month lengths read from a per-year table. setDate
 * does this walk and keeps only the resulting day number, which getChineseDay turns into text. The
 * constructor calls setDate, so each instance holds one day and can be moved later.
 */
package com.cydetec.common.utils.base;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for the days from 1900-01-31 (first day of lunar 1900) to the end of lunar
 * 2049. One instance is moved from day to day with setDate.
 */
public class LunarUtil {

    /**
     * One entry per lunar year from 1900: bits 15..4 tell months 1..12 long (30 days) or short (29),
     * bits 3..0 name the leap month (0: none), bit 16 tells the leap month long.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5d0, 0x14573, 0x052d0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b5a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0
    };

    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;
    /** 1900-01-31, day number counted from 1970-01-01. */
    private static final long BASE_EPOCH_DAY = -25537;

    /**
     * 1 to 30, or 0 when the last setDate fell outside the table.
     */
    private int lunarDay;

    public LunarUtil(long millis) {
        setDate(millis);
    }

    /**
     * Moves to the local calendar day holding millis. A day outside the table gives no lunar day.
     */
    public void setDate(long millis) {
        long offset = localEpochDay(millis) - BASE_EPOCH_DAY;
        // Cleared first, so an early return never leaves the previous day in place.
        lunarDay = 0;
        if (offset < 0) {
            return;
        }
        int year = 1900;
        // Subtracts whole lunar years while the remainder still covers one. The bound on the table
        // length stops reads past the last entry, and for a date after the table, year ends equal
        // to that bound.
        while (year < 1900 + LUNAR_INFO.length) {
            int days = yearDays(year);
            if (offset < days) {
                break;
            }
            offset -= days;
            year++;
        }
        if (year >= 1900 + LUNAR_INFO.length) {
            return;
        }
        int leap = leapMonth(year);
        for (int month = 1; month <= 12; month++) {
            int days = monthDays(year, month);
            if (offset < days) {
                break;
            }
            offset -= days;
            // A leap month follows the regular month of the same number, so its days are tried
            // right after that month.
            if (month == leap) {
                days = leapDays(year);
                if (offset < days) {
                    break;
                }
                offset -= days;
            }
        }
        // offset is now the zero-based day in the found month, so an offset of 4 gives day 5.
        lunarDay = (int) offset + 1;
    }

    /**
     * The lunar day of the month in Chinese, "初一" to "三十"; "" when the day is outside the table.
     */
    public String getChineseDay() {
        if (lunarDay <= 0) {
            return "";
        }
        // 10 and 20 need fixed text, because the formula below would give 十十 and 廿十. Otherwise
        // lunarDay / 10 picks the prefix and (lunarDay - 1) % 10 picks the digit, so 21 gives 廿一
        // and 5 gives 初五.
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        return DAY_TENS[lunarDay / 10] + DAY_UNITS[(lunarDay - 1) % 10];
    }

    private static long localEpochDay(long millis) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(millis);
        // Rebuilds the local date as midnight UTC, so the division counts calendar days with no
        // time-zone or daylight-saving offset. floorDiv keeps days before 1970 (negative millis)
        // rounding down.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), MILLIS_PER_DAY);
    }

    private static int yearDays(int year) {
        // 348 is twelve 29-day months. The loop tests bits 15 down to 4 and adds one day for each
        // 30-day month, so 7 long months and a 29-day leap month give 348 + 7 + 29 = 384.
        int sum = 348;
        int info = LUNAR_INFO[year - 1900];
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((info & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        // 0x10000 >> month reads bit 16 - month, so month 1 reads 0x8000 and month 12 reads 0x10.
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }
}

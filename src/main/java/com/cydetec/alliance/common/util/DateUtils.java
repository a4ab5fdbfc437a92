/*
 * Formats, parses and compares timestamps in the device's default time zone and locale, which each
 * SimpleDateFormat here and Calendar.getInstance() use. Besides plain formatting it offers day
 * boundaries, a year-aware display format and a relative-age label, and a parse failure is
 * reported through CustomerErrorUtil.
 */
package com.cydetec.alliance.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private static final SimpleDateFormat TIME_FORMAT_SHORT = new SimpleDateFormat("MM.dd HH:mm");
    private static final SimpleDateFormat TIME_FORMAT_HM = new SimpleDateFormat("HH:mm");

    private static final SimpleDateFormat TIME_FORMAT_YMD = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat TIME_FORMAT_YMDHM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat TIME_FORMAT_YMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * 判断当前时间是否超过指定时间戳
     */
    public static boolean isExpired(long timeStamp) {
        // Only a time strictly earlier than now counts as expired; a timestamp equal to the
        // current millisecond does not.
        return timeStamp < System.currentTimeMillis();
    }

    /**
     * 智能判断， 1、今年之内：MM.dd HH:mm  2、 不在今年：yyyy.MM.dd HH:mm
     */
    public static String getTimeSmartly(long timeStamp) {
        // The current year is read before the calendar is moved to timeStamp. Example: if now is
        // in 2024, a 2024 stamp formats as "03.05 14:30" and a 2023 one as "2023.03.05 14:30".
        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(timeStamp);
        int yearTimeStamp = calendar.get(Calendar.YEAR);
        if (yearTimeStamp == yearNow) {
            // 今年内时间
            return TIME_FORMAT_SHORT.format(calendar.getTime());
        } else {
            // 不在今年的时间
            return TIME_FORMAT.format(calendar.getTime());
        }
    }

    /**
     * date1是否大于等于date2
     */
    public static boolean compare(Date date1, Date date2) {
        if (null == date1 || null == date2) {
            return false;
        }
        return date1.getTime() >= date2.getTime();
    }

    public static String getHHmmString(Date date) {
        return TIME_FORMAT_HM.format(date);
    }

    public static String getyyyyHHddStirng(Date date) {
        return TIME_FORMAT_YMD.format(date);
    }

    public static String getyyyyMMddHHmmString(Date date) {
        return TIME_FORMAT_YMDHM.format(date);
    }

    /**
     * 将yyyy-MM-dd HH:mm格式的字符串解析为时间戳，失败返回-1
     *
     * @param dateString 时间字符串
     */
    public static long parseStandardString(String dateString) {
        // Only ParseException is caught: "2024-03-05 14:30" parses to that local minute in
        // milliseconds, while text not matching the pattern returns -1 after the upload.
        try {
            Date parse = TIME_FORMAT_YMDHM.parse(dateString);
            return parse.getTime();
        } catch (ParseException e) {
            CustomerErrorUtil.simpleUpload("parseStandardString", "AlliancePlugin/m_common/DateUtils", "Date format check error", e);
            return -1;
        }
    }

    /**
     * 获取时间戳表示的当天的结束时刻（23:59:59)
     */
    public static long getDayOffTime(long dateTime) {
        Date date = new Date(dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are set to 999 as well, so the result is the last millisecond of the local
        // day and a range check with <= covers the whole day.
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取时间戳表示的当天的开始时刻（00:00:00)
     */
    public static long getDayStartTime(long dateTime) {
        Date date = new Date(dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 获取与当前日期相差的标识
     */
    public static String getTimeDistanceNowFormat(long dateTime) {
        final long SECOND = 1000;

        // A negative distance means the time lies in the future, which short-circuits to 将来.
        long distance = System.currentTimeMillis() - dateTime;
        if (distance < 0) {
            return "将来";
        }
        long seconds = distance / SECOND;


        if (seconds < 60) {
            return "刚刚";
        }

        // Each band uses integer division, e.g. 5400 s is past 3600 but under 86400, giving 5400 /
        // 3600 = 1 and "1小时前"; 2592000 s is 30 days, beyond which the date is shown as yyyy-MM-dd.
        if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        }

        if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }

        if (seconds < 2592000) {
            return seconds / 86400 + "天前";
        }
        return getyyyyHHddStirng(new Date(dateTime));
    }
}

package com.cydetec.common.utils.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date formatting helpers. Formats come from getSafeSimpleDateFormat, one instance per pattern and
 * thread, because SimpleDateFormat is not thread safe.
 */
public class DateUtil {

    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final ThreadLocal<Map<String, SimpleDateFormat>> FORMATS = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    private DateUtil() {
    }

    public static SimpleDateFormat getSafeSimpleDateFormat(String pattern) {
        Map<String, SimpleDateFormat> formats = FORMATS.get();
        SimpleDateFormat format = formats.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            formats.put(pattern, format);
        }
        return format;
    }

    /**
     * The "yyyy-MM-dd" format.
     */
    public static SimpleDateFormat getDate_yyyy_MM_dd() {
        return getSafeSimpleDateFormat(PATTERN_DATE);
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDate_yyyy_MM_dd_HH_mm_ss() {
        return getSafeSimpleDateFormat(PATTERN_DATE_TIME).format(new Date());
    }

    /**
     * Formats milliseconds as "yyyy-MM-dd".
     */
    public static String getDateString(long millis) {
        return getDateString(millis, getDate_yyyy_MM_dd());
    }

    /**
     * Formats milliseconds with the given format; a null format means "yyyy-MM-dd".
     */
    public static String getDateString(long millis, SimpleDateFormat format) {
        return (format == null ? getDate_yyyy_MM_dd() : format).format(new Date(millis));
    }

    /**
     * Formats milliseconds with the pattern (null means "yyyy-MM-dd"); a time of 0 or less gives
     * defaultValue.
     */
    public static String getDateString(long millis, String pattern, String defaultValue) {
        if (millis <= 0) {
            return defaultValue;
        }
        return getSafeSimpleDateFormat(pattern == null ? PATTERN_DATE : pattern).format(new Date(millis));
    }

    /**
     * Parses the date text with the format; text that does not parse gives 0.
     */
    public static long getDateMillisecond(String date, SimpleDateFormat format) {
        if (date == null || format == null) {
            return 0;
        }
        try {
            Date parsed = format.parse(date.trim());
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = calendar(first);
        Calendar b = calendar(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameMonth(long first, long second) {
        Calendar a = calendar(first);
        Calendar b = calendar(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}

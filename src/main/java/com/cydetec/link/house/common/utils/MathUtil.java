/*
 * Formats numbers and times as strings. Decimal text is trimmed with MathUtils.subZeroAndDot,
 * parsed as a double, reformatted and trimmed again. Millisecond timestamps are formatted with
 * US-locale patterns, and date strings are parsed back into millisecond text. Each date helper
 * builds a fresh SimpleDateFormat on every call.
 */
package com.cydetec.link.house.common.utils;

import android.text.TextUtils;

import com.cydetec.alliance.common.util.MathUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MathUtil {
    private MathUtil() {
        throw new AssertionError("no instance");
    }

    /**
     * 去掉BigDecimal尾部无用0,例子: 2.00 => 2
     * @param text 输入文本
     * @param format 小数保留位数
     */
    public static String subZero(String text, DecimalFormat format) {
        // The caller's format decides the fraction digits and rounding. Double.parseDouble throws
        // NumberFormatException for text that is not numeric.
        return MathUtils.subZeroAndDot(format.format(Double.parseDouble(MathUtils.subZeroAndDot(text))));
    }

    /**
     * 去掉BigDecimal尾部无用0并且保留5位小数,例子: 2.00 => 2
     * @param text 输入文本
     */
    public static String subZeroArea(String text) {
        // Keeps at most five fraction digits, rounding half up. For example, 12.345678 becomes
        // "12.34568".
        DecimalFormat df = new DecimalFormat("#.#####");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return MathUtils.subZeroAndDot(df.format(Double.parseDouble(MathUtils.subZeroAndDot(text))));
    }

    /**
     * timeStamp to time
     * @param stamps timeStamp
     * @param pattern date pattern
     * @return date
     */
    public static String stampToDate(String stamps, String pattern){
        // Blank or whitespace-only text gives "". A null stamps throws on trim.
        if (TextUtils.isEmpty(stamps.trim())){
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            // stamps is read as milliseconds since the epoch and shown in the device's default
            // time zone.
            return sdf.format(new Date(Long.parseLong(stamps)));
        }
    }

    /**
     * get current time
     * @param pattern date pattern
     * @return date
     */
    public static String getDate(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        return sdf.format(cal.getTime());
    }

    private static final int ONE_DAY_STAMP = 13 * 60 * 60 * 1000;

    /**
     * whether the two timestamps are at least 13 hours apart
     */
    public static boolean calculateBeyondHalfDay(String viewTime, String reportTime) {
        long viewTimeStamp = Long.parseLong(viewTime);
        long reportTimeStamp = Long.parseLong(reportTime);
        // The absolute difference makes the argument order irrelevant. 13 h is 46,800,000 ms, and
        // a gap of exactly that many counts as true.
        return (Math.abs(reportTimeStamp - viewTimeStamp)) >= 13 * 60 * 60 * 1000;
    }

    //时间转时间戳
    public static String convertDateStringToTimeStamp(String dateString, String pattern) {
        String date = null;
        try {
            // Any failure, such as a pattern mismatch or null input, is swallowed and null is
            // returned, so callers must handle null.
            date = String.valueOf(new SimpleDateFormat(pattern, Locale.US).parse(dateString).getTime());
        } catch (Exception e) {
        }
        return date;
    }
}

/*
 * Formats times as text. Four methods pass an epoch-millisecond value through SimpleDateFormat in
 * the device's default time zone and locale, and one turns a count of seconds into an HH:mm:ss
 * clock string. Each call builds its own formatter, so nothing is shared between calls.
 */
package com.ke.common.live.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class TimeUtil {

    public static String formatHHmm(long longTime){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(longTime);
    }

    public static String formatyyyyMM(long longTime){
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM");
        return format.format(longTime);
    }

    public static String formatym(long longTime){
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(longTime);
    }

    public static String formtMMSS(long longTime){
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(longTime);
    }

    /**
     * Example: 3725 gives minute 62 and second 5, then hour 1 and minute 2, so "01:02:05". Zero or
     * negative input gives "00:00:00". Hours above 24 wrap modulo 24, but exactly 24 stays, so
     * 86400 gives "24:00:00".
     */
    public static String formatTimeHHmmss(long time) {
        long hour=0;
        long minute=0;
        long second=0;
        if(time>0){
            if(time<60){
                second=time;
            }else if(time>=60){
                minute=time/60;
                second=time%60;
                if(minute>=60){
                    hour=minute/60;
                    minute=minute%60;
                    if(hour>24){
                        hour=hour%24;
                    }
                }
            }
        }

        DecimalFormat format=new DecimalFormat("00");
        return format.format(hour)+":"+format.format(minute)+":"+format.format(second);
    }
}

/*
 * Builds a year/month/day picker bounded by a minimum and maximum timestamp and shows it through
 * TripleListPickerDialogBuilder. Each bound and the default are first cut back to midnight of
 * their day and checked for order. They are then expanded into three parallel lists: years, the
 * months of each year, and the days of each month, with only the edge years and months trimmed to
 * the bounds. The default date becomes three list indexes, and confirm parses the chosen labels
 * back into numbers for DialogUtils.DatePickerCallback.
 */
package com.cydetec.common.kepage.commonfilter.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateDialogUtils {

    public static void showDateDialog(Context context, long minTimeStamp, long maxTimeStamp, long defaultTimeStamp, String title,
                               final DialogUtils.DatePickerCallback callback) {
        Calendar calendar = Calendar.getInstance();
        //设置日期的最小值
        calendar.setTimeInMillis(minTimeStamp / 1000 * 1000);
        int minYear = calendar.get(Calendar.YEAR);
        int minMonth = calendar.get(Calendar.MONTH) + 1;
        int minDay = calendar.get(Calendar.DATE);
        //将时、分、秒、毫秒变为0
        calendar.set(minYear, minMonth - 1, minDay, 0, 0, 0);
        long minTime = calendar.getTimeInMillis();
        calendar.clear();

        //设置日期的最大值
        calendar.setTimeInMillis(maxTimeStamp / 1000 * 1000);
        int maxYear = calendar.get(Calendar.YEAR);
        int maxMonth = calendar.get(Calendar.MONTH) + 1;
        int maxDay = calendar.get(Calendar.DATE);
        //将时、分、秒、毫秒变为0
        calendar.set(maxYear, maxMonth - 1, maxDay, 0, 0, 0);
        long maxTime = calendar.getTimeInMillis();
        calendar.clear();

        //设置日期的默认值
        calendar.setTimeInMillis(defaultTimeStamp / 1000 * 1000);
        int defaultYear = calendar.get(Calendar.YEAR);
        int defaultMonth = calendar.get(Calendar.MONTH) + 1;
        int defaultDay = calendar.get(Calendar.DATE);
        //将时、分、秒、毫秒变为0
        calendar.set(defaultYear, defaultMonth - 1, defaultDay, 0, 0, 0);
        long defaultTime = calendar.getTimeInMillis();

        //参数检查
        if (minTime > maxTime) {
            throw new IllegalArgumentException("minTimeStamp cannot bigger than maxTimeStamp");
        }
        if (defaultTime < minTime || defaultTime > maxTime) {
            throw new IllegalArgumentException("defaultTimeStamp must between minTimeStamp and maxTimeStamp");
        }

        // Parallel shape: months.get(i) lists the months of years.get(i), and days.get(i).get(j)
        // lists the days of months.get(i).get(j).
        final List<String> years = new ArrayList<>();
        final List<List<String>> months = new ArrayList<>();
        final List<List<List<String>>> days = new ArrayList<>();

        //最外层，年份的选项
        for (int year = minYear; year <= maxYear; year++) {
            years.add(year + "年");
        }

        //年份选项的数据源中再添加月份的数据源
        for (int index = 0; index < years.size(); index++) {
            List<String> month = new ArrayList<>();
            List<List<String>> dayInMonth = new ArrayList<>();
            int year = index + minYear;

            // Only the first year starts at minMonth and only the last year ends at maxMonth; e.g.
            // min 2020-11-05 and max 2021-02-10 give 11月,12月 for 2020 and 1月,2月 for 2021.
            int monthStartIndex = year == minYear ? minMonth : 1;
            int monthEndIndex = year == maxYear ? maxMonth : 12;
            for (int monthIndex = monthStartIndex; monthIndex <= monthEndIndex; monthIndex++) {
                //月份选项
                month.add(monthIndex + "月");

                //日期选项
                List<String> dayTemp = new ArrayList<>();
                int daysInMonth = getDays(year, monthIndex);
                // In the same example, November 2020 lists 5日 to 30日 and February 2021 lists 1日 to
                // 10日; all other months list every day.
                int dayStartIndex = (year == minYear && monthIndex == minMonth) ? minDay : 1;//最小时间,日期从最小限制开始
                int dayEndIndex = (year == maxYear && monthIndex == maxMonth) ? maxDay : daysInMonth; //最大时间，日期从最大限制结束
                for (int dayIndex = dayStartIndex; dayIndex <= dayEndIndex; dayIndex++) {
                    dayTemp.add(dayIndex + "日");
                }

                dayInMonth.add(dayTemp);
            }
            months.add(month);
            days.add(dayInMonth);
        }

        //设置日期默认值
        int initPosition = defaultYear - minYear;
        int initSecondPosition = defaultMonth - 1;
        int initThirdPosition = defaultDay - 1;

        if (defaultYear == minYear) {
            initSecondPosition = defaultMonth - minMonth;
            if (defaultMonth == minMonth) {
                initThirdPosition = defaultDay - minDay;
            }
        }

        new TripleListPickerDialogBuilder(context)
                .setTitle(title)
                .setData(years, months, days)
                .setInitSelected(initPosition, initSecondPosition, initThirdPosition)
                .setCallback(new TripleListPickerDialogBuilder.TripleListPickerCallback() {
                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onConfirm(int leftIndex, int rightIndex, int thirdIndex, String leftValue, String rightValue, String thirdValue) {
                        // Each label ends in one suffix character (年, 月 or 日), which is cut off
                        // before parsing; the month passed on is 1-based, and hour and minute are
                        // always 0.
                        int year = Integer.valueOf(leftValue.substring(0, leftValue.length() - 1));
                        int month = Integer.valueOf(rightValue.substring(0, rightValue.length() - 1));
                        int day = Integer.valueOf(thirdValue.substring(0, thirdValue.length() - 1));
                        callback.onConfirm(year, month, day, 0, 0);
                    }
                }).show();
    }

    /**
     * 根据年月获取当月有多少天
     *
     * @param year  年
     * @param month 月
     * @return 天数
     */
    private static int getDays(int year, int month) {
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                // 判断闰年
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
            // A month outside 1 to 12 yields 0, so the day loop above would add no entries.
            default:
                days = 0;
        }
        return days;
    }
}

/*
 * Builds a year/month/day picker limited to a date range and opens it through
 * TripleListPickerDialogBuilder. showDateDialog cuts the three timestamps down to local midnight
 * and checks that min ≤ default ≤ max. It then fills three parallel nested label lists whose
 * months and days are clipped at both ends of the range, and works out where the default sits in
 * those lists. On confirm it parses the chosen labels back into numbers for the caller's callback,
 * while getDays supplies each month's length.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.dialog.TripleListPickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommonDialogUtils {


    /**
     * Date Dialog
     *
     * @param context          上下文
     * @param minTimeStamp     最小时间
     * @param maxTimeStamp     最大时间
     * @param defaultTimeStamp 默认时间
     * @param title            标题
     * @param callback         回调
     */
    public static void showDateDialog(final Context context, final long minTimeStamp, final long maxTimeStamp, final long defaultTimeStamp, String title, final DialogUtils.DatePickerCallback callback) {
        // 只要年月日，所以时分秒要变成0
        Calendar calendar = Calendar.getInstance();
        // Integer division then multiplication drops the milliseconds, e.g. 1700000000123 becomes
        // 1700000000000, so the MILLISECOND field is already 0; the set() below zeroes hour,
        // minute and second but does not touch milliseconds.
        calendar.setTimeInMillis(minTimeStamp / 1000 * 1000);
        int minYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based; the code keeps 1-based months throughout and subtracts 1
        // again when writing back with set().
        int minMonth = calendar.get(Calendar.MONTH) + 1;
        int minDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(minYear, minMonth - 1, minDay, 0, 0, 0);
        long minTimeMillis = calendar.getTimeInMillis();

        // clear() resets every field before the same calendar is reused for the next timestamp.
        calendar.clear();
        calendar.setTimeInMillis(maxTimeStamp / 1000 * 1000);
        int maxYear = calendar.get(Calendar.YEAR);
        int maxMonth = calendar.get(Calendar.MONTH) + 1;
        int maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(maxYear, maxMonth - 1, maxDay, 0, 0, 0);
        long maxTimeMillis = calendar.getTimeInMillis();

        calendar.clear();
        calendar.setTimeInMillis(defaultTimeStamp / 1000 * 1000);
        int defaultYear = calendar.get(Calendar.YEAR);
        int defaultMonth = calendar.get(Calendar.MONTH) + 1;
        int defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(defaultYear, defaultMonth - 1, defaultDay, 0, 0, 0);
        long defaultTimeMillis = calendar.getTimeInMillis();

        // Compared after cutting to midnight, so two timestamps on the same day count as equal and
        // pass.
        if (minTimeMillis > maxTimeMillis) {
            // 最大值比最小值还小，直接抛了，不用判断
            throw new IllegalArgumentException("minTimeStamp cannot bigger than maxTimeStamp");
        }

        if (defaultTimeMillis < minTimeMillis || defaultTimeMillis > maxTimeMillis) {
            // 默认值不在区间内，直接抛了，不用判断
            throw new IllegalArgumentException("defaultTimeStamp must between minTimeStamp and maxTimeStamp");
        }
        // The lists are parallel: years.get(i) labels year i, months.get(i).get(j) labels its j-th
        // month, and days.get(i).get(j) holds the day labels of that month.
        List<String> years = new ArrayList<>();
        List<List<String>> months = new ArrayList<>();
        List<List<List<String>>> days = new ArrayList<>();
        List<String> thisYearMonth;
        List<List<String>> thisYearDay;
        List<String> thisMonthDay;
        //年份
        for (int year = minYear; year <= maxYear; year++) {
            years.add(year + "年");
        }

        for (int i = 0; i < years.size(); i++) {
            thisYearMonth = new ArrayList<>();
            thisYearDay = new ArrayList<>();

            int yearIndex = i + minYear;
            // Only the first year starts at minMonth and only the last ends at maxMonth. Example:
            // range 2023-11-20 to 2024-02-05 gives years [2023年, 2024年], months [[11月, 12月], [1月,
            // 2月]], November 2023 days 20 to 30 and February 2024 days 1 to 5.
            int startMonth = (yearIndex == minYear) ? minMonth : 1;
            int finalMonth = (yearIndex == maxYear) ? maxMonth : 12;

            for (int month = startMonth; month <= finalMonth; month++) {
                thisYearMonth.add(month + "月");

                thisMonthDay = new ArrayList<>();
                // 首月从最小日期开始，末月截止到最大日期，其余按当月天数
                int startDay = (yearIndex == minYear && month == minMonth) ? minDay : 1;
                // Month length depends on the year, so February of a leap year gets 29 labels.
                int maxDayCount = getDays(yearIndex, month);
                int finalDay = (yearIndex == maxYear && month == maxMonth) ? maxDay : maxDayCount;

                for (int day = startDay; day <= finalDay; day++) {
                    thisMonthDay.add(day + "日");
                }
                thisYearDay.add(thisMonthDay);
            }

            months.add(thisYearMonth);
            days.add(thisYearDay);
        }


        // 计算默认时间的下标，defaultTimeStamp一定在minTimeStamp和maxTimeStamp之间，前面已经判断过了
        // 1、获取默认时间的年份在总数据源中的下标,年份直接用年份数减去minYear，得到年份在数据源中的下标
        int defaultYearIndex = defaultYear - minYear;
        // 2、获取默认时间的月份在指定年中的下标，如果defaultYear和minYear相同，则月份下标只和minMonth有关，否则就从0开始算（往后的所有年份月份都从1月开始）
        int defaultMonthIndex = (defaultYear == minYear) ? defaultMonth - minMonth : defaultMonth - 1;
        // 3、获取日期在当月中的下标，当defaultYear和minYear相同 && defaultMonth和minMonth相同时，才按照defaultDay-minDay算，否则就按照defaultDay-1
        int defaultDayIndex = (defaultYear == minYear && defaultMonth == minMonth) ? defaultDay - minDay : defaultDay - 1;
        // With the example range above and a default of 2024-01-10, the initial selection is year
        // 1, month 0 (January is first in 2024) and day 9.
        new TripleListPickerDialogBuilder(context)
                .setTitle(title)
                .setData(years, months, days)
                .setInitSelected(defaultYearIndex, defaultMonthIndex, defaultDayIndex)
                .setCallback(new TripleListPickerDialogBuilder.TripleListPickerCallback() {
                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onConfirm(int index1, int index2, int index3, String data1, String data2, String data3) {
                        // Each label ends in one suffix character (年, 月 or 日), so dropping the
                        // last character and parsing gives the number; the month passed on is
                        // 1-based, and 0 is passed for both trailing arguments.
                        int year = Integer.valueOf(data1.substring(0, data1.length() - 1));
                        int month = Integer.valueOf(data2.substring(0, data2.length() - 1));
                        int day = Integer.valueOf(data3.substring(0, data3.length() - 1));
                        callback.onConfirm(year, month, day, 0, 0);
                    }
                })
                .show();
    }

    /**
     * Days in a 1-based month under Gregorian leap rules: divisible by 4 but not by 100, or by
     * 400, so 2000 has a 29-day February and 1900 a 28-day one. Any other month value returns 0,
     * which makes the day loop above produce no labels.
     */
    private static int getDays(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
        }
        return 0;
    }


}

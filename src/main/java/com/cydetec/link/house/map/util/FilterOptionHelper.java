package com.cydetec.link.house.map.util;

import android.text.TextUtils;

import com.cydetec.alliance.common.util.ToastUtilWrapper;

/**
 * Checks of the custom (typed-in) range of a map filter.
 */
public class FilterOptionHelper {

    /**
     * A range is invalid when a typed value is not a number, or when both are typed and the min
     * is above the max; the user is told which filter is wrong. Empty ends are not checked.
     */
    public static boolean isInvalidCustomInputs(String filterName, String min, String max) {
        try {
            Double minValue = TextUtils.isEmpty(min) ? null : Double.valueOf(min);
            Double maxValue = TextUtils.isEmpty(max) ? null : Double.valueOf(max);
            if (minValue != null && maxValue != null && minValue > maxValue) {
                ToastUtilWrapper.toast(filterName + "最小值不能大于最大值");
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            ToastUtilWrapper.toast(filterName + "请输入数字");
            return true;
        }
    }
}

package com.cydetec.common.utils.math;

import java.math.BigDecimal;

public class DecimalUtil {

    private DecimalUtil() {
    }

    /**
     * Rounds half up to the given number of decimal places, e.g. round(2.345, 2) is 2.35.
     */
    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}

/*
 * Reads the current A/B test flags and reports whether the sensor experiment key is set to the one
 * group value that turns sensor logging on.
 */
package com.cydetec.alliance.common.abtest;

import com.cydetec.common.abtest.ABTestApiClient;

import java.util.Map;

public class ABTestUtil {
    private static final String AB_SENSOR_KEY = "ab-test-exp-445";
    private static final String AB_SENSOR_VALUE = "ab-test-exp-445-group-0";

    /**
     * 获取abtest，判断是否匹配神策分组，选择是否打开神策日志
     */
    public static boolean isOpenSensor(){
        boolean isOpenSensor = false;

        Map<String, String> flags = ABTestApiClient.getABTestFlags();
        // A missing key, a null value or any other group yields false.
        if(flags.containsKey(AB_SENSOR_KEY) && flags.get(AB_SENSOR_KEY) != null && flags.get(AB_SENSOR_KEY).equals(AB_SENSOR_VALUE)){
            isOpenSensor = true;
        }

        return isOpenSensor;
    }
}

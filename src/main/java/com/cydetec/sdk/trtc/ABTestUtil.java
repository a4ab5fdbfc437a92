/*
 * Reads the volume sampling interval from the A/B test flags. The experiment's flag is parsed as a
 * JSON object of strings, and its timeInterval entry is returned. Any missing piece or parse
 * failure gives an empty string.
 */
package com.cydetec.sdk.trtc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.abtest.ABTestApiClient;

import java.lang.reflect.Type;
import java.util.Map;

class ABTestUtil {
    //语音通话实时音量打点实验标识
    private static final String AB_TRTC_VOLUME_DIG_KEY = "ab-test-exp-604";

    //多久进行一次音量采集的配置Key
    private static final String TRTC_VOLUME_DIG_TIME_INTERVAL = "timeInterval";

    /**
     * @return timeInterval 人声检测间隔
     */
    static String getTRTCVolumeDigTimeInterval() {
        Map<String, String> abTestFlagMap = ABTestApiClient.getABTestFlags();
        // Both a missing key and a key mapped to null skip parsing and fall through to the empty
        // string.
        if (abTestFlagMap.containsKey(AB_TRTC_VOLUME_DIG_KEY) && abTestFlagMap.get(AB_TRTC_VOLUME_DIG_KEY) != null) {
            String flag = abTestFlagMap.get(AB_TRTC_VOLUME_DIG_KEY);
            // Malformed JSON throws inside this try and is swallowed, so it also ends in the empty
            // string.
            try {
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                // The flag must be a JSON object whose values are strings. For example,
                // {"timeInterval":"500"} returns "500".
                Map<String, String> flagInfo = new Gson().fromJson(flag, type);
                if (flagInfo != null && flagInfo.containsKey(TRTC_VOLUME_DIG_TIME_INTERVAL)) {
                    return flagInfo.get(TRTC_VOLUME_DIG_TIME_INTERVAL);
                }
            } catch (Exception e) {
            }
        }
        return "";
    }


}

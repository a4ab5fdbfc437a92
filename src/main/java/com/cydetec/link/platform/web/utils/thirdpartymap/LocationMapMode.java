package com.cydetec.link.platform.web.utils.thirdpartymap;

/**
 * The ways of travel a web page may ask a route for ("mode"), and how each map app names them.
 */
public class LocationMapMode {

    public enum CommonMode {
        DRIVING("driving"),
        TRANSIT("transit"),
        RIDING("riding"),
        WALKING("walking");

        public final String mode;

        CommonMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     * Tencent map route plan "type".
     */
    public static class TencentMode {
        public static String getTencentMode(String mode) {
            if (CommonMode.DRIVING.mode.equals(mode)) {
                return "drive";
            } else if (CommonMode.TRANSIT.mode.equals(mode)) {
                return "bus";
            } else if (CommonMode.WALKING.mode.equals(mode)) {
                return "walk";
            }
            return "bike";
        }
    }

    /**
     * Gaode (amap) route plan "t": 0 driving, 1 transit, 2 walking, 3 riding.
     */
    public static class GaodeMode {
        public static String getGaodeMode(String mode) {
            if (CommonMode.DRIVING.mode.equals(mode)) {
                return "0";
            } else if (CommonMode.TRANSIT.mode.equals(mode)) {
                return "1";
            } else if (CommonMode.WALKING.mode.equals(mode)) {
                return "2";
            }
            return "3";
        }
    }

    /**
     * Baidu map direction "mode", which uses the common names.
     */
    public static class BaiduMode {
        public static String getBaiduMode(String mode) {
            for (CommonMode commonMode : CommonMode.values()) {
                if (commonMode.mode.equals(mode)) {
                    return mode;
                }
            }
            return CommonMode.RIDING.mode;
        }
    }
}

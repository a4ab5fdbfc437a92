/*
 * Holds a boolean switch with the broker uid and city code. GraySwitchRequestType numbers the
 * input, detail and list cases 1 to 3.
 */
package com.cydetec.link.customer.input.model;

public class InputGraySwitchVo {
    public boolean graySwitch;
    public String brokerUid;
    public String cityCode;

    public class GraySwitchRequestType {
        public static final int GRAY_SWITCH_INPUT = 1;
        public static final int GRAY_SWITCH_DETAIL = 2;
        public static final int GRAY_SWITCH_LIST = 3;
    }
}

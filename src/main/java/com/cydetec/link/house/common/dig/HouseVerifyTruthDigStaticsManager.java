/*
 * Event id constants, each a numeric string, for tracking taps in the source-house and customer
 * verification screens and the house selection list; the file holds no logic.
 */
package com.cydetec.link.house.common.dig;

public class HouseVerifyTruthDigStaticsManager {

    //【房客通】填写源房信息后点击返回
    public static final String EVENT_17661 = "17661";

    //【房客通】填写客户信息后点击返回
    public static final String EVENT_17663 = "17663";

    //【房客通】线上核验-提交审核
    public static final String EVENT_17664 = "17664";

    //【房客通】选房列表下拉刷新触发点击事件
    public static final String EVENT_17666 = "17666";

    //【房客通】点击"换一批"触发点击事件
    public static final String EVENT_17667 = "17667";

    //【房客通】点击八点见部分，触发
    public static final String EVENT_17674 = "17674";
}

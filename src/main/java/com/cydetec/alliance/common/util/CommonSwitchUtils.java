/*
 * Answers feature switches from the stored configuration: each public method checks whether one
 * fixed key string appears in ConfigInfoV2.switchVoList, so a switch is on exactly when its key is
 * listed.
 */
package com.cydetec.alliance.common.util;

import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;

/**
 * 该类提供一种通用开关方式，通过配置信息中的开关列表控制。
 */
public class CommonSwitchUtils {

    /**
     * 是否弹出道德承诺
     */
    public static boolean isPopupDaode() {
        return getSwitchValueByKey("POPUP_DAODE");
    }

    /**
     * 是否弹出规则
     */
    public static boolean isPopupGuize() {
        return getSwitchValueByKey("POPUP_GUIZE");
    }


    /**
     * 查看红星任务卡片是否显示
     */
    public static boolean isRedstarTaskCardShow() {
        return CommonSwitchUtils.getSwitchValueByKey("HONGXING_CARD");
    }


    /**
     * 二手房是否是店长
     */
    public static boolean isManager() {
        return getSwitchValueByKey("CUS_SECONDHAND_IS_MANAGER");
    }

    /**
     * 是否是摄影师
     */
    public static boolean isPhotographer() {
        return CommonSwitchUtils.getSwitchValueByKey("CAMERAMAN");
    }

    /**
     * 三方厂商不可以编辑客源 以及不可创建任务
     */
    public static boolean trafficUnable() {
        return CommonSwitchUtils.getSwitchValueByKey("TRAFFIC_UNABLE");
    }

    /**
     * 三方厂商卡片隐藏身体状态
     */
    public static boolean trafficWithoutBody() {
        return CommonSwitchUtils.getSwitchValueByKey("TRAFFIC_WITHOUT_BODY");
    }

    /**
     * 通过key判断开关列表中是否包含该开关
     */
    public static boolean getSwitchValueByKey(String key) {
        // The configuration is fetched again on every call; this class keeps no copy of it.
        ConfigInfoV2 configInfo = UIConfigSPUtil.getConfigInfoV2();
        // A missing config or a null list reads as every switch off; contains compares each entry
        // with the key by equals.
        if (configInfo != null && configInfo.switchVoList != null) {
            return configInfo.switchVoList.contains(key);
        }
        return false;
    }
}

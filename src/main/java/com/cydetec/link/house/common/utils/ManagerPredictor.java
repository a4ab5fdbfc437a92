/*
 * Answers feature questions for the house module in two ways. The role checks compare a type code
 * string against fixed codes. The other checks reread the stored ConfigInfoV2 from UIConfigSPUtil
 * on every call and test whether its switchVoList holds a given switch key. Each switch check
 * returns false when the config or its list is null, so with no stored config every feature reads
 * as off. getHostingTabTitle instead searches switchTitle for the hosting key and falls back to a
 * built-in label.
 */
package com.cydetec.link.house.common.utils;

import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.model.login.SwitchTitle;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

public class ManagerPredictor {
    /**
     * Label that getHostingTabTitle returns when no switchTitle entry carries the hosting key.
     */
    private static final String DEFAULT_HOSTING_TAB_TITLE = "托管";
    /**
     * This key has two uses: it is the switch that hasHostingRentHouse checks, and the key that
     * getHostingTabTitle looks up in switchTitle.
     */
    private static final String TAB_MENU_HOSTING_RENT_HOUSE_SWITCH = "HOUSE_LEASE";
    private static final String TAB_MENU_NEW_HOUSE_SWITCH = "NEWHOUSE_HOUSE";

    private static final String TAB_MENU_XINXUAN_SWITCH = "XINXUAN_HOUSE";

    //录单开关
    private static final String ADD_SECONDHAND_HOUSE_SWITCH = "SECONDHAND_HOUSE_ADD";
    private static final String TAB_MENU_SECONDHAND_HOUSE_SWITCH = "SECONDHAND_HOUSE";
    private static final String SECONDHAND_SHANGHAI = "SECONDHAND_SHANGHAI";
    private static final String TAB_MENU_SECONDHAND_RENT_HOUSE_SWITCH = "SECONDHAND_RENT_HOUSE";
    private static final String APARTMENT = "APARTMENT";
    private static final String TAB_SHOP_OFFICE_BUILDING = "SHOP_OFFICE_BUILDING";
    private static final String SPECIAL_HOUSE = "SPECIAL_HOUSE";

    /**
     * The constructor throws, so the class cannot be instantiated even through reflection.
     */
    private ManagerPredictor() {
        throw new AssertionError("no instance");
    }

    //是否是区域总
    public static boolean isDistrictChief(String type) {
        return "768".equals(type);
    }

    //买
    public static boolean isBuy(String type) {
        return "761".equals(type);
    }

    //租
    public static boolean isRent(String type) {
        // "768" is shared: isDistrictChief, isRent and isMuti all return true for it.
        return "784".equals(type) || "764".equals(type) || "768".equals(type);
    }

    //买 租
    public static boolean isMuti(String type) {
        return "785".equals(type)
                || "765".equals(type)
                || "768".equals(type);
    }

    //新盘
    public static boolean hasNewHouse(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        // && short-circuits, so contains runs only after both null checks pass. A missing config
        // or list gives false rather than an exception.
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(TAB_MENU_NEW_HOUSE_SWITCH);
    }

    public static boolean hasXinxuan(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(TAB_MENU_XINXUAN_SWITCH);
    }

    //录单开关
    public static boolean canAddHouse(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(ADD_SECONDHAND_HOUSE_SWITCH);
    }

    //是否显示二手房
    public static boolean hasSecondHandHouse(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(TAB_MENU_SECONDHAND_HOUSE_SWITCH);
    }

    public static boolean hasRentHouse(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(TAB_MENU_SECONDHAND_RENT_HOUSE_SWITCH);
    }

    //是否显示托管
    public static boolean hasHostingRentHouse(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(TAB_MENU_HOSTING_RENT_HOUSE_SWITCH);
    }

    /**
     * 获取托管tab标题，未配置时返回默认标题
     */
    public static String getHostingTabTitle(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        // The loop runs only when a config exists and its switchTitle list passes the non-empty
        // check; otherwise the default label is returned.
        if (configInfoV2 != null && CollectionUtil.isNotEmpty(configInfoV2.switchTitle)) {
            for (SwitchTitle switchTitle : configInfoV2.switchTitle) {
                // Null entries are skipped and the first matching entry wins. Its val is returned
                // as it is, so a matching entry with an empty or null val still replaces the
                // default.
                if (switchTitle != null && TAB_MENU_HOSTING_RENT_HOUSE_SWITCH.equals(switchTitle.key)) {
                    return switchTitle.val;
                }
            }
        }
        return DEFAULT_HOSTING_TAB_TITLE;
    }

    //是否显示二手房（上海）
    public static boolean isSecondHandShangHai(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(SECONDHAND_SHANGHAI);
    }


    public static boolean hasApartment(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(APARTMENT);
    }

    //是否显示法拍房
    public static boolean hasSpecialHouse(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(SPECIAL_HOUSE);
    }

    public static boolean hasOfficeBuilding(){
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(TAB_SHOP_OFFICE_BUILDING);
    }
}

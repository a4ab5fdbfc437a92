/*
 * Answers whether features are enabled by reading the cached ConfigInfoV2 from UIConfigSPUtil and
 * checking whether a given switch string appears in its switchVoList. Every has/is method reads
 * the config again on each call, so the answer follows whatever is stored at that moment, and
 * nothing is held in this class. A null config or a null switch list gives false rather than
 * throwing. isXinxuan uses the same switch list, but it matches a role name with List.contains
 * instead of the TextUtils.equals loop.
 */
package com.cydetec.alliance.common.util;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.login.ConfigInfoV2;
import com.cydetec.alliance.common.storage.UIConfigSPUtil;

import java.util.List;

public class ManagerPredictor {

    /**
     * Keys are compared exactly against switchVoList entries, so case and spelling must match the
     * stored config strings.
     */
    private static final String TAB_MENU_SECONDHAND_RENT_HOUSE_SWITCH = "SECONDHAND_RENT_HOUSE";
    private static final String TAB_MENU_SECONDHAND_HOUSE_SWITCH = "SECONDHAND_HOUSE";
    private static final String TAB_MENU_XINXUAN_SWITCH = "XINXUAN_HOUSE";
    private static final String TAB_MENU_NEW_HOUSE_SWITCH = "NEWHOUSE_HOUSE";
    private static final String TAB_MENU_HOSTING_RENT_HOUSE_SWITCH = "HOUSE_LEASE";
    private static final String TAB_NEWHOUSE_BUSINESS = "NEWHOUSE_BUSINESS";
    private static final String TAB_NEWHOUSE_CUSTOMER = "NEWHOUSE_CUSTOMER";
    private static final String TAB_XINXUAN_CUSTOMER = "XINXUAN_CUSTOMER";
    private static final String VIRTUAL_CITY_SWITCH = "VIRTUAL_CITY";

    public static boolean hasNewHouse() {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        // Short-circuit order means isStringInList only runs once both the config and its list are
        // non-null; the same pattern repeats in the inline checks below.
        return configInfoV2 != null && configInfoV2.switchVoList != null && isStringInList(TAB_MENU_NEW_HOUSE_SWITCH, configInfoV2.switchVoList);
    }

    public static boolean hasCustomerNewHouseCustomer() {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && isStringInList(TAB_NEWHOUSE_CUSTOMER, configInfoV2.switchVoList);
    }

    public static boolean hasCusetomerNewHouseBusiness() {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && isStringInList(TAB_NEWHOUSE_BUSINESS, configInfoV2.switchVoList);
    }

    public static boolean hasCustomerXinXuanCustomer() {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && isStringInList(TAB_XINXUAN_CUSTOMER, configInfoV2.switchVoList);
    }

    public static boolean hasXinxuan() {
        // checkHouseContains performs the same null-guarded lookup that the neighbouring methods
        // write out inline.
        return checkHouseContains(TAB_MENU_XINXUAN_SWITCH);
    }

    public static boolean hasHostingRentHouse() {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && isStringInList(TAB_MENU_HOSTING_RENT_HOUSE_SWITCH, configInfoV2.switchVoList);
    }

    public static boolean hasBuy() {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && isStringInList(TAB_MENU_SECONDHAND_HOUSE_SWITCH, configInfoV2.switchVoList);
    }

    public static boolean hasRent() {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && isStringInList(TAB_MENU_SECONDHAND_RENT_HOUSE_SWITCH, configInfoV2.switchVoList);
    }

    /**
     * Whether the current work city is a virtual one (its switch is in the config).
     */
    public static boolean isVirtualCity() {
        return checkHouseContains(VIRTUAL_CITY_SWITCH);
    }

    public static boolean isXinxuan() {
        // The role is looked up in switchVoList, the same list that holds feature switches, not in
        // a separate role field.
        return checkRole("SHELL_CONSULTANT");
    }

    /**
     * Does a linear scan. An empty or null list gives false. Because TextUtils.equals counts two
     * nulls as equal, a null target matches a null entry.
     */
    public static boolean isStringInList(String target, List<String> stringList) {
        if (stringList == null) {
            return false;
        }
        for (String item : stringList) {
            if (TextUtils.equals(item, target)) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkHouseContains(String houseType) {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        return configInfoV2 != null && configInfoV2.switchVoList != null && isStringInList(houseType, configInfoV2.switchVoList);
    }

    private static boolean checkRole(String role) {
        ConfigInfoV2 configInfoV2 = UIConfigSPUtil.getConfigInfoV2();
        // List.contains relies on the list's equals; unlike isStringInList, this path has no
        // separate null-list fallback beyond the guard before it.
        return configInfoV2 != null && configInfoV2.switchVoList != null && configInfoV2.switchVoList.contains(role);
    }

}

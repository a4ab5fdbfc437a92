/*
 * Decides whether the map's merged new and second-hand view is shown for the current work city,
 * using a config bean loaded from SPManager storage under a fixed key. getInstance gives one
 * shared manager; canShow calls getGlobalConfigData, which calls getKey and reads storage, then
 * checks the all-city switch before the per-city list.
 */
package com.cydetec.link.house.map.util.CityUtils;

import android.text.TextUtils;

import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.base.storage.SPManager;

import java.util.List;

public class NewHouseGlobalConfigManager {

    private static NewHouseGlobalConfigManager instance;

    private NewHouseGlobalConfigBean mGlobalConfigBean;

    private NewHouseGlobalConfigManager() {
        mGlobalConfigBean = null;
    }

    public static NewHouseGlobalConfigManager getInstance() {
        if (instance == null) {
            synchronized (NewHouseGlobalConfigManager.class) {
                if (instance == null) {
                    instance = new NewHouseGlobalConfigManager();
                }
            }
        }
        return instance;
    }

    public NewHouseGlobalConfigBean getGlobalConfigData() {

        // The cache field starts null and the loaded bean is returned without being stored in it,
        // so each call here reads storage again.
        if (null != mGlobalConfigBean) {
            return mGlobalConfigBean;
        }
        NewHouseGlobalConfigBean newHouseGlobalConfigBean = SPManager
                .getInstance().
                        getObject(getKey(), NewHouseGlobalConfigBean.class);

        return null != newHouseGlobalConfigBean ? newHouseGlobalConfigBean : null;
    }

    /**
     * True when map_new_second_hand_all_city is 1, or when a non-empty current city code is in the
     * city list; false when no bean is stored.
     */
    public boolean canShow() {

        NewHouseGlobalConfigBean bean = getGlobalConfigData();
        if (bean != null) {

            //所有城市打开还是关闭
            int allBlock = bean.map_new_second_hand_all_city;

            if (allBlock == 1)
                return true;

            //打开或者关闭指定城市
            List<String> allGrayCity = bean.map_new_second_hand_gray_city;

            String currentCityCode = ConfigSpUtils.getCurrentWorkCityCode();

            if (allGrayCity != null && !TextUtils.isEmpty(currentCityCode)
                    && allGrayCity.contains(currentCityCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user part is always "default", so the key is always "default_global_config_default".
     */
    private String getKey() {
        String userId = "default";
        return "default_global_config" + "_" + userId;
    }
}

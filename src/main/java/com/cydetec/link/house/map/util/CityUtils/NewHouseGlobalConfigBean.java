/*
 * Plain data holder whose public fields are filled from stored config; the manager reads only the
 * merge switch and its city list, where 1 means every city.
 */
package com.cydetec.link.house.map.util.CityUtils;

import java.util.List;
import java.util.Map;

public class NewHouseGlobalConfigBean {
    public int block_all_city;
    public List<String> block_gray_city;

    // 地图-新房二手房合并 打开关闭
    public int map_new_second_hand_all_city;

    /**
     * City codes matched exactly against the current work city code when the all-city switch is
     * not 1.
     */
    public List<String> map_new_second_hand_gray_city;

    public MapConfig map_config;

    public static class MapConfig {

        public Map<String, String> map_second_house_filter;

        public String map_new_house_toast;

        public String map_second_house_toast;
    }

    public static final int OPEN_BLOCK_ALL = 1;
}

package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.model.ConfigItemVo;

import java.util.List;

/**
 * The app box: the user's own apps (customResources) and all apps grouped by tab, each tab in
 * titled groups.
 */
public class Box {
    public List<ConfigItemVo> customResources;
    public List<TabConfig> totalResources;

    /**
     * One tab of all apps.
     */
    public static class TabConfig {
        public String title;
        public List<ConfigItemList> list;
    }

    /**
     * One titled group of apps within a tab.
     */
    public static class ConfigItemList {
        public String title;
        public List<ConfigItemVo> voList;
    }

    /**
     * A tab title and the position of its first app in the flat list.
     */
    public static class TabTitle {
        public String title;
        public int position;
    }
}

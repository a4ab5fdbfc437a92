/*
 * Describes a tab layout made of a list of top-level tabs and one default tab. All tabs share
 * TabVo's type, name, count and remind fields. A top-level tab may also nest tag filters,
 * second-level tabs, config entries and a schema string.
 */
package com.cydetec.link.house.task.bean;

import com.cydetec.alliance.common.model.login.ConfigVo;

import java.util.List;

public class HouseTaskVo {

    public List<HouseTaskTabVo> navs;

    public TabVo defaultNav;

    public static class TabVo {
        public String navType;
        public String navName;
        public int count;
        public boolean remind;
    }

    public static class HouseTaskTabVo extends TabVo {
        public List<TagVo> tagNavs;
        public List<HouseTaskSecondTabVo> secondNavs;
        public List<ConfigVo> list;
        public String schema;


    }

    public static class HouseTaskSecondTabVo extends TabVo {

    }

    public static class TagVo {
        public String tagType;
        public String tagName;

        public boolean isSelected;

        /**
         * Same effect as writing the public isSelected field directly.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }


    }
}

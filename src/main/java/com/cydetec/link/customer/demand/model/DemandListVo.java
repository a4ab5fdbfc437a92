package com.cydetec.link.customer.demand.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One demand tab of the demand detail page: its title, its tag type and its name/value rows.
 */
public class DemandListVo implements Serializable {

    public String title;
    public String tagType;
    public List<NameValueBean> list;

    /**
     * Index of the tab whose tagType equals the given one; the first tab when none matches.
     */
    public static int getIndexByTagType(List<DemandListVo> voList, String tagType) {
        if (voList == null || TextUtils.isEmpty(tagType)) {
            return 0;
        }
        for (int i = 0; i < voList.size(); i++) {
            DemandListVo vo = voList.get(i);
            if (vo != null && tagType.equals(vo.tagType)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * One "name: value" row.
     */
    public static class NameValueBean implements Serializable {
        public String name;
        public String value;

        public NameValueBean() {
        }

        public NameValueBean(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}

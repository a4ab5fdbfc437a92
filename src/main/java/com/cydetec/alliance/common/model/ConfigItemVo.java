/*
 * Serializable config entry for a menu, tab or toolbox item, with display text and images, an
 * action URL, selection and title-row flags, and child items of the same type, so entries form a
 * tree of any depth.
 */
package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

public class ConfigItemVo implements Serializable {
    private static final long serialVersionUID = -673402867184924118L;
    public String title;
    public String imageUrl;
    public String actionUrl;
    public boolean isSelected;
    public boolean isTitle;//是否为标题行
    public String code;
    public boolean isTopFive;//前台经纪人是否在综合排名中排名前5%
    public int isNew;
    public String remark;
    public String thumbnailUrl;
    public String hitKey;
    public int visibleStatus;//0 已隐藏 1 显示
    public String pageSource;//打点来源, e.g. "recommend"
    public String categoryCode;
    public List<ConfigItemVo> childResources;

    /**
     * Only title and isTitle are set; the other fields keep their defaults of null, false or 0.
     */
    public ConfigItemVo(String title, boolean isTitle) {
        this.title = title;
        this.isTitle = isTitle;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public List<ConfigItemVo> getChildResources() {
        return childResources;
    }

    public String getPageSource() {
        return pageSource;
    }
}

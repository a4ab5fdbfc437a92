/*
 * Adds browsing-history fields to the house list item: a section-title flag and its text, a view
 * time, and flags for opening the info page and marking booking-entered houses.
 */
package com.cydetec.link.house.selected.bean;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

public class HouseBrowsingHistoryVo extends HouseSelectListVo {

    public boolean isTitle;
    public String showTitle;
    public String viewTime;
    // 点击时是否进入房源信息页（而非详情页）；是否为带看录入的房源
    public boolean isJumpToInfo;
    public boolean isInputBookShow;
}

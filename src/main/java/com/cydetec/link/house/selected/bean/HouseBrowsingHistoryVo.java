package com.cydetec.link.house.selected.bean;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

public class HouseBrowsingHistoryVo extends HouseSelectListVo {

    /**
     * When true, the row also shows showTitle as a header above the card.
     */
    public boolean isTitle;
    public String showTitle;
    public String viewTime;
}

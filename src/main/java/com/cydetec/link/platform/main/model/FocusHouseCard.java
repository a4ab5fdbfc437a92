/*
 * Followed-house card: a list of entries, each pairing a follow reason with the house listing
 * data.
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.util.List;

public class FocusHouseCard {

    public List<CardItem> list;

    public static class CardItem {
        public String focusReason;
        public HouseSourceListVo houseInfo;
    }
}

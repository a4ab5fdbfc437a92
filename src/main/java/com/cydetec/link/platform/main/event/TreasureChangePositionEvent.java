/*
 * Holds two lists of configuration items, the top-five items and the selected items, as public
 * fields.
 */
package com.cydetec.link.platform.main.event;

import com.cydetec.alliance.common.model.ConfigItemVo;

import java.util.List;

public class TreasureChangePositionEvent {
    public List<ConfigItemVo> topFiveItems;
    public List<ConfigItemVo> selectedItems;

    /**
     * Stores the caller's two lists as given, so whoever receives the event works on those same
     * list objects.
     */
    public TreasureChangePositionEvent(List<ConfigItemVo> topFiveItems, List<ConfigItemVo> selectedItems) {
        this.topFiveItems = topFiveItems;
        this.selectedItems = selectedItems;
    }
}

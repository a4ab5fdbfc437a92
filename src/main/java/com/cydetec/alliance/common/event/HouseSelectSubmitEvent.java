/*
 * Carries the houses submitted from the house picker to the event's receivers; the list is stored
 * and handed back exactly as given, with no copy made.
 */
package com.cydetec.alliance.common.event;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

/**
 * Event carrying the houses submitted from the house picker.
 */
public class HouseSelectSubmitEvent {
    private List<HouseSelectListVo> selectedItems;

    public HouseSelectSubmitEvent(List<HouseSelectListVo> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public List<HouseSelectListVo> getSelectedItems() {
        return selectedItems;
    }
}

package com.cydetec.alliance.common.event;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 * Event carrying a house tapped in a house list and whether it was checked before the tap.
 */
public class HouseSelectVoEvent {
    private HouseSourceListVo item;
    private boolean isChecked;

    public HouseSelectVoEvent(HouseSourceListVo item, boolean isChecked) {
        this.item = item;
        this.isChecked = isChecked;
    }

    public HouseSourceListVo getItem() {
        return item;
    }

    public boolean isChecked() {
        return isChecked;
    }
}

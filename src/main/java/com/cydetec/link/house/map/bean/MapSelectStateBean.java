/*
 * Records two separate booleans for whether the second-hand and new-house filters are selected;
 * both may be true at once.
 */
package com.cydetec.link.house.map.bean;

public class MapSelectStateBean {

    private boolean secondhandSelect;
    private boolean newHouseSelect;

    public boolean isSecondhandSelect() {
        return secondhandSelect;
    }

    public void setSecondhandSelect(boolean secondhandSelect) {
        this.secondhandSelect = secondhandSelect;
    }

    public boolean isNewHouseSelect() {
        return newHouseSelect;
    }

    public void setNewHouseSelect(boolean newHouseSelect) {
        this.newHouseSelect = newHouseSelect;
    }
}

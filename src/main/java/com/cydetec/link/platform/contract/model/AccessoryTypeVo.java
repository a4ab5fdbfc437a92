/*
 * One attachment category within a subject: its numeric type, its display name and the
 * AccessoryItemVo files uploaded under it.
 */
package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

public class AccessoryTypeVo implements Serializable {
    /**附件类型**/
    public int accessoryType;
    /**附件类型名称**/
    public String typeDisName;
    /**附件列表**/
    public List<AccessoryItemVo> items;

    public int getAccessoryType() {
        return accessoryType;
    }

    public void setAccessoryType(int accessoryType) {
        this.accessoryType = accessoryType;
    }

    public String getTypeDisName() {
        return typeDisName;
    }

    public void setTypeDisName(String typeDisName) {
        this.typeDisName = typeDisName;
    }

    public List<AccessoryItemVo> getItems() {
        return items;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<AccessoryItemVo> items) {
        this.items = items;
    }
}

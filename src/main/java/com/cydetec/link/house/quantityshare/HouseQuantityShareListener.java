/*
 * Callbacks the list fragment sends to its host activity: the current selected list, and the total
 * row count used to update a select-all control.
 */
package com.cydetec.link.house.quantityshare;

import com.cydetec.link.house.quantityshare.model.HouseQuantityShareVo;

import java.util.List;

public interface HouseQuantityShareListener {
    void onItemsSelected(List<HouseQuantityShareVo> selectedItems);

    void onSelectAllStatusChanged(int totalItemCount);
}

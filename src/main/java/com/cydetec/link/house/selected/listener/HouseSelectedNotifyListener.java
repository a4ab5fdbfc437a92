/*
 * Callback that notifies a receiver with the list of house entries that were selected.
 */
package com.cydetec.link.house.selected.listener;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

public interface HouseSelectedNotifyListener {
    void onItemsSelected(List<HouseSelectListVo> list);
}

/*
 * Callback that passes the selected house entries together with the isFromBtn flag, which the
 * caller sets for each selection.
 */
package com.cydetec.link.house.selected.listener;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

public interface HouseSelectWithSourceListener {
    void onItemsSelectedWithSource(List<HouseSelectListVo> list, boolean isFromBtn);
}

/*
 * Callback that hands a receiver the full list of selected house entries.
 */
package com.cydetec.link.house.selected.listener;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

public interface HouseAllHouseSelectListener {
    void onSelected(List<HouseSelectListVo> list);
}

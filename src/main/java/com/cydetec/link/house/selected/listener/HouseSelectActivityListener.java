/*
 * Callback through which an activity receives the house entries chosen once a selection finishes.
 */
package com.cydetec.link.house.selected.listener;

import com.cydetec.alliance.common.model.house.HouseSelectListVo;

import java.util.List;

/**
 * 选择完成后列表调用
 */

public interface HouseSelectActivityListener {
    void onItemsSelected(List<HouseSelectListVo> vo);
}

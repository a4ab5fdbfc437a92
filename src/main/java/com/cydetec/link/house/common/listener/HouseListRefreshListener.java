/*
 * Callback receiving the search parameters with which the bottom list refreshes.
 */
package com.cydetec.link.house.common.listener;

import java.util.Map;

public interface HouseListRefreshListener {
    /**
     * 地图、列表切换时，底部列表刷新，依据当前列表页config
     */
    void onRefreshActionWithSearchConfig(Map<String, String> paramsMap);
}

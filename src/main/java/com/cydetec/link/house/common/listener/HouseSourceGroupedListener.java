/*
 * Single-method callback asking the grouped house-source view to refresh.
 */
package com.cydetec.link.house.common.listener;

public interface HouseSourceGroupedListener {
    void onRefreshAction();
}

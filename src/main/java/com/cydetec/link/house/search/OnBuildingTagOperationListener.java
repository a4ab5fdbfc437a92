/*
 * Callback that hands a chosen building's ID back to its listener.
 */
package com.cydetec.link.house.search;

/**
 * 用于返回选中楼盘数据的接口
 */
public interface OnBuildingTagOperationListener {
    void onGetBuildSearchByBuildID(String buildingID);
}

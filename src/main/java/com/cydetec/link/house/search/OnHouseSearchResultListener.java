package com.cydetec.link.house.search;

/**
 * Reports the result count once a house search finishes.
 */
public interface  OnHouseSearchResultListener {
    /**
     * 搜索结果数目回调
     * @param total 总数
     */
    void onHouseSearchResultComplete(int total);
}

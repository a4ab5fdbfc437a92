/*
 * Receives a Baidu BusLineResult once the bus line search returns.
 */
package com.cydetec.link.house.map.itf;

import com.baidu.mapapi.search.busline.BusLineResult;

public interface OnLJGetBusLineResultListener {
    /**
     * 获取公交详情结果
     *
     * @param busLineResult
     */
    void onGetBusLineResult(BusLineResult busLineResult);
}

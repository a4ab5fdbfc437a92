package com.cydetec.link.house.map.itf;

import com.cydetec.link.house.map.bean.LJMapStatus;

/**
 * 地图状态改变相关接口
 */
public interface OnLJMapStatusChangeListener {
    /**
     * 地图状态改变开始
     *
     * @param status 地图状态改变开始时的地图状态
     */
    void onMapStatusChangeStart(LJMapStatus status);

    /**
     * 地图状态变化中
     *
     * @param status 当前地图状态
     */
    void onMapStatusChange(LJMapStatus status);

    /**
     * 地图状态改变结束
     *
     * @param status 地图状态改变结束后的地图状态
     */
    void onMapStatusChangeFinish(LJMapStatus status);


    /**
     * 地图状态改变开始
     *
     * @param status 地图状态改变开始时的地图状态
     * @param reason 地图状态开始改变的原因
     */
    void onMapStatusChangeStart(LJMapStatus status, int reason);
}

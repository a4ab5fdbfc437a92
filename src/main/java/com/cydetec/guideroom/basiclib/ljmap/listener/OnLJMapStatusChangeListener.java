package com.cydetec.guideroom.basiclib.ljmap.listener;

import com.cydetec.guideroom.basiclib.ljmap.bean.LJMapStatus;

/**
 * Camera moves of the map. reason: 1 gesture, 2 map animation, 3 moved by the program.
 */
public interface OnLJMapStatusChangeListener {
    void onMapStatusChangeStart(LJMapStatus mapStatus);

    void onMapStatusChangeStart(LJMapStatus mapStatus, int reason);

    void onMapStatusChange(LJMapStatus mapStatus);

    void onMapStatusChangeFinish(LJMapStatus mapStatus);
}

/*
 * A serializable event record with public fields for a map or picture action: type and action,
 * point and picture ids, coordinates, image position and zoom, map level, tag and extra data. Its
 * equality check treats map moves as equal when they are close, and compares all other events by
 * their JSON form.
 */
package com.cydetec.guideroom.basiclib.bean;

import android.text.TextUtils;

import com.ke.live.framework.utils.GsonUtils;

import java.io.Serializable;

public class ControlEventData implements Serializable {
    // 自定义事件类型
    public String type;

    // 事件动作
    public String action;

    public String poiId;
    public int saleStatus;
    public String picId;

    // 经纬度
    public double longitude;
    public double latitude;

    public float imgW;
    public float positionX;
    public float positionY;
    public float zoom;

    // 地图级别
    public float mapLevel;

    public String tagId;
    public String ext;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj.getClass() != getClass()) {
            return false;
        }

        ControlEventData srcData = (ControlEventData) obj;
        // Unless both sides have the action map_status_change, equality means identical JSON from
        // GsonUtils.
        if (!TextUtils.equals(srcData.action, action)
                || !TextUtils.equals("map_status_change", action)) {
            return TextUtils.equals(GsonUtils.toJson(srcData), GsonUtils.toJson(this));
        } else {    // 地图状态变化事件：缩放级别相等且经纬度近似相等
            // Map moves match on exact mapLevel and coordinates within 0.001 degrees; longitudes
            // 116.4001 and 116.4005 differ by 0.0004 and count as equal.
            return srcData.mapLevel == this.mapLevel
                    && (Math.abs(srcData.longitude - this.longitude) < 0.001)
                    && (Math.abs(srcData.latitude - this.latitude) < 0.001);
        }
    }
}

package com.cydetec.guideroom.bean;

import android.text.TextUtils;

import com.ke.live.framework.utils.GsonUtils;

import java.io.Serializable;

/**
 * The data of a guide-room control message (what one side did, for the other side to follow).
 */
public class ControlEventData implements Serializable {
    // 自定义事件类型
    public String type;

    // 事件动作
    public String action;

    public String poiId;

    // 选中的位置（小区图、户型图、室内图）
    public int selectedIndex;

    // 经纬度
    public double longitude;
    public double latitude;

    public float positionX;
    public float positionY;
    public float zoom;

    // 地图级别
    public float mapLevel;

    public String ext;

    // 版本号同步：客户端版本号，是否需要对方回传
    public int version;
    public boolean needCallback;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
        ControlEventData srcData = (ControlEventData) obj;
        // Two map moves count as the same when their levels match and their centres are within
        // 0.001 degree; every other pair is compared by its JSON form.
        if (!TextUtils.equals(srcData.action, action)
                || !TextUtils.equals("map_status_change", action)) {
            return TextUtils.equals(GsonUtils.toJson(srcData), GsonUtils.toJson(this));
        } else {
            return srcData.mapLevel == this.mapLevel
                    && (Math.abs(srcData.longitude - this.longitude) < 0.001)
                    && (Math.abs(srcData.latitude - this.latitude) < 0.001);
        }
    }
}

/*
 * Gson maps the order-summary JSON onto these fields through @SerializedName, so the Java field
 * names differ from the JSON keys; orders holds CameramanOrderVo entries.
 */
package com.cydetec.link.platform.rushi.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RuShiOrderMyOrdersVo implements Serializable {
    @SerializedName("totalOrders")
    public int totodalCount;// 全部订单数

    @SerializedName("cancelOrders")
    public int cancelCount;// 取消订单数

    @SerializedName("servicedOrders")
    public int completeCount;// 已服务订单数

    @SerializedName("cameramanOrderVos")
    public List<CameramanOrderVo> orders;
}

package com.cydetec.alliance.common.event;

/**
 * 使用 GPS 获取经纬度成功的定位变化事件
 */
public class LocationEvent {
}

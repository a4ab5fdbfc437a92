package com.cydetec.alliance.common.event;

/**
 * 持续定位时  经纬度改变事件
 */
public class PersistentLocationChangedEvent extends LocationEvent {

}

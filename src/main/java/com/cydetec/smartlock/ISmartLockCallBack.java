package com.cydetec.smartlock;

/**
 * 锁操作回调
 */
public interface ISmartLockCallBack {

    /**
     * 检查蓝牙权限，true已获取蓝牙权限，false：未获取蓝牙权限，请检查定位权限和蓝牙权限
     */
    void onCheckBlueToothPermission(boolean status);

    /**
     * 蓝牙开启检查 true :蓝牙开启
     */
    void onCheckOpenBlueTooth(boolean isOpen);

    /**
     * 开始搜索蓝牙锁
     */
    void onStartSearchDevice();

    /**
     * 蓝牙锁搜索结束
     */
    void onEndSearchDevice(SmartLockResponse response);

    /**
     * 开始连接蓝牙锁
     */
    void onStartConnectDevice();

    /**
     * 蓝牙锁连接结束
     */
    void onEndConnectDevice(SmartLockResponse response);

    /**
     * 开始开锁
     */
    void onStartOpen();

    /**
     * 结束开锁
     */
    void onEndOpen(SmartLockResponse response);

    /**
     * 开始关锁
     */
    void onStartLock();

    /**
     * 关锁结束
     */
    void onEndLock(SmartLockResponse response);

    /**
     * 开始绑定
     */
    void onStartBind();

    /**
     * 绑定结束
     */
    void onEndBind(SmartLockResponse response);
}

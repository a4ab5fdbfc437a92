/*
 * Implements every ISmartLockCallBack event by writing a log line and nothing more. The end events
 * serialize their SmartLockResponse to JSON with JsonTools, so the code, message and lock info all
 * appear in the log.
 */
package com.cydetec.smartlock;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;

/**
 * 蓝牙锁操作回调
 */
public class SmartLockCallBack implements ISmartLockCallBack{

    private static final String TAG = "SmartLockCallBack";

    /**
     * 检查蓝牙权限，true已获取蓝牙权限，false：未获取蓝牙权限，请检查定位权限和蓝牙权限
     */
    @Override
    public void onCheckBlueToothPermission(boolean status) {
        // Only logs the result; no permission request or other action follows from here.
        Logg.i(TAG, "检查蓝牙权限：" + status);
    }

    /**
     * 蓝牙开启检查 true :蓝牙开启
     */
    @Override
    public void onCheckOpenBlueTooth(boolean isOpen) {
        Logg.i(TAG, "蓝牙开启：" + isOpen);
    }

    /**
     * 开始搜索蓝牙锁
     */
    @Override
    public void onStartSearchDevice() {
        Logg.i(TAG, "开始搜索");
    }

    /**
     * 蓝牙锁搜索结束
     */
    @Override
    public void onEndSearchDevice(SmartLockResponse smartLockResponse) {
        // The whole response, including its lock info, is written to the log, and the other end
        // events below do the same.
        Logg.i(TAG, "结束搜索：" + JsonTools.toJson(smartLockResponse));
    }

    /**
     * 开始连接蓝牙锁
     */
    @Override
    public void onStartConnectDevice() {
        Logg.i(TAG, "开始连接");
    }

    /**
     * 蓝牙锁连接结束
     */
    @Override
    public void onEndConnectDevice(SmartLockResponse smartLockResponse) {
        Logg.i(TAG, "结束连接：" + JsonTools.toJson(smartLockResponse));
    }

    /**
     * 开始开锁
     */
    @Override
    public void onStartOpen() {
        Logg.i(TAG, "开始发送开锁指令");
    }

    /**
     * 结束开锁
     */
    @Override
    public void onEndOpen(SmartLockResponse smartLockResponse) {
        Logg.i(TAG, "结束发送开锁指令：" + JsonTools.toJson(smartLockResponse));
    }

    /**
     * 开始关锁
     */
    @Override
    public void onStartLock() {
        Logg.i(TAG, "开始发送关锁指令");
    }

    /**
     * 关锁结束
     */
    @Override
    public void onEndLock(SmartLockResponse smartLockResponse) {
        Logg.i(TAG, "结束发送关锁指令：" + JsonTools.toJson(smartLockResponse));
    }

    /**
     * 开始绑定
     */
    @Override
    public void onStartBind() {
        Logg.i(TAG, "开始发送绑定指令");
    }

    /**
     * 绑定结束
     */
    @Override
    public void onEndBind(SmartLockResponse smartLockResponse) {
        Logg.i(TAG, "结束发送绑定指令：" + JsonTools.toJson(smartLockResponse));
    }
}

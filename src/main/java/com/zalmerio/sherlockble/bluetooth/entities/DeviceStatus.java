/*
 * Mutable holder of a device's reported state: binding, key position flags, lock count, battery,
 * firmware version and setting switches, all public and set directly.
 */
package com.zalmerio.sherlockble.bluetooth.entities;

public class DeviceStatus {

    public boolean bound;// 绑定状态
    public boolean keyPush;// 顶出状态
    public boolean keyTurn;// 水平状态
    public int lockCounts;   // 锁门次数
    public int battery;// 电量
    public String firmwareVersion;// 固件版本
    public boolean securityMode;// 防盗模式
    public boolean reversed;// 转动方向
    public boolean touchBarDisabled;// 触摸条失效
    public boolean resetKeyDisabled;// 重置键失效
    public boolean autoLock; // 自动锁门

    @Override
    public String toString() {
        // Builds a one-line Chinese summary with labels separated by " | ", printing each boolean
        // as a yes/no or enabled/disabled word.
        return (bound ? "已绑定" : "未绑定") + " | 顶出：" + (keyPush ? "是": "否") +" | 水平：" + (keyTurn ? "是": "否") +" | 次数：" + lockCounts +
                " | 电量：" + battery + " | 固件版本：" + firmwareVersion + " | 防盗模式：" + (securityMode ? "启用" : "禁用") +
                " | 转动方向：" + (reversed ? "反向" : "默认") + " | 触摸条失效：" + (touchBarDisabled ? "启用" : "禁用")  +
                " | 重置键失效：" + (resetKeyDisabled ? "启用" : "禁用") + " | 自动锁门：" + (autoLock ? "启用" : "禁用");
    }
}

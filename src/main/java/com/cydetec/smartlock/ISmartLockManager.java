package com.cydetec.smartlock;

/**
 * 蓝牙锁操作基本类
 */
public interface ISmartLockManager {
    /**
     * 搜索
     * @param lockInfo 蓝牙锁信息
     */
    boolean search(SmartLockInfo lockInfo);
    /**
     * 连接
     * @param lockInfo 蓝牙锁信息
     */
    boolean connect(SmartLockInfo lockInfo);

    /**
     * 开门
     */
    boolean open(SmartLockInfo lockInfo);

    /**
     * 上锁
     */
    boolean lock(SmartLockInfo lockInfo);

    /**
     * 绑定
     */
    boolean bind(SmartLockInfo lockInfo);

    /**
     * 断开连接
     */
    void disconnect();

    /**
     * 销毁
     */
    void destroy();

    /**
     * 是否处于空闲状态
     */
    boolean isIdle();
}

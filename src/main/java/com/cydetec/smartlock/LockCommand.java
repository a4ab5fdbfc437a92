package com.cydetec.smartlock;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 蓝牙锁执行命令
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LockCommand {

    /**
     * 空
     */
    int EMPTY = 0;
    /**
     * 开锁
     */
    int OPEN = 1;
    /**
     * 关锁
     */
    int LOCK = 2;
    /**
     * 连接
     */
    int CONNECT = 3;
}

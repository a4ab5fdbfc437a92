/*
 * Serializable list entry for a lock, holding its name, a String id and the type code.
 */
package com.cydetec.link.house.smartLock.bean;

import java.io.Serializable;

public class HouseSmartLockListItemVo implements Serializable {
    // 锁名称
    public String lockName;
    // 锁id
    public String lockId;
    // 锁的类型 1:Sherlock、2:Oitsme
    public Integer lockType;
}

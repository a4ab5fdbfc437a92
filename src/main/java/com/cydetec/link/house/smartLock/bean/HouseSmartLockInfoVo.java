/*
 * Serializable holder for one lock: its name, id and type code, plus the connection parameters for
 * both lock kinds. The presenter uses lockType to decide which group of fields it reads.
 */
package com.cydetec.link.house.smartLock.bean;

import java.io.Serializable;

public class HouseSmartLockInfoVo implements Serializable {

    // 锁名称
    public String lockName;
    // 锁id
    public Long lockId;
    // 锁的类型 1:Sherlock、2:Oitsme
    public Integer lockType;

    // mac地址
    public String macAddress;
    // Sherlock私有参数
    public String xlk_authKey;
    // 二维码
    public String xlk_qrCode;
    // Oitsme私有参数
    public String ay_serviceUUID;
    public String ay_characteristicUUID;
    public String ay_searchUUID;
    public String ay_macRule;
    public String ay_openCommand;
    public String ay_closeCommand;
}

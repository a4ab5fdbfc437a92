/*
 * Query bean for a smart lock that keeps an int id, a name and an SN code behind getters and
 * setters, with a toString that prints all three.
 */
package com.cydetec.alliance.common.model.platform;

/**
 * 智能门锁查询
 */
public class SmartLockQueryBean {
    private int lockId;
    private String lockName;
    private String snCode;

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getLockId() {
        return lockId;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockName() {
        return lockName;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getSnCode() {
        return snCode;
    }

    @Override
    public String toString() {
        // The strings are wrapped in single quotes and the int is not, so id 3 with a null name
        // prints lockId=3, lockName='null'.
        return "SmartLockQueryBean{" +
                "lockId=" + lockId +
                ", lockName='" + lockName + '\'' +
                ", snCode='" + snCode + '\'' +
                '}';
    }
}

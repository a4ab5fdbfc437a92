/*
 * Carries the settings for one lock between components: an id, name, numeric type and MAC address,
 * plus strings grouped under xlk_ and ay_ prefixes, all held in plain get/set fields. It
 * implements Parcelable so an instance can pass through Android Parcels, with the Parcel
 * constructor and writeToParcel handling the same eleven fields in the same order. Equality
 * compares all eleven fields, while the hash uses a subset of them, and toString prints every
 * field on its own line.
 */
package com.cydetec.smartlock;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class SmartLockInfo implements Parcelable {
    private long lockId;
    private String lockName;
    /**
     * SmartLockClient reads this to pick a backend: it routes 1 and 2, and any other value makes
     * every client request return false.
     */
    private int lockType;
    private String macAddress;
    private String xlk_authKey;
    private String xlk_qrCode;
    private String ay_macRule;
    private String ay_serviceUUID;
    private String ay_characteristicUUID;
    private String ay_openCommand;
    private String ay_closeCommand;

    public SmartLockInfo() {
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances and typed arrays
     * when unparcelling.
     */
    public static final Creator<SmartLockInfo> CREATOR = new Creator<SmartLockInfo>() {
        @Override
        public SmartLockInfo createFromParcel(Parcel in) {
            return new SmartLockInfo(in);
        }

        @Override
        public SmartLockInfo[] newArray(int size) {
            return new SmartLockInfo[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel stores no field names,
     * so changing the order on one side shifts values. For example, swapping the lockName and
     * macAddress reads here would put the name into the MAC field.
     */
    protected SmartLockInfo(Parcel in) {
        lockId = in.readLong();
        lockName = in.readString();
        lockType = in.readInt();
        macAddress = in.readString();
        xlk_authKey = in.readString();
        xlk_qrCode = in.readString();
        ay_macRule = in.readString();
        ay_serviceUUID = in.readString();
        ay_characteristicUUID = in.readString();
        ay_openCommand = in.readString();
        ay_closeCommand = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the layout the Parcel constructor reads back: a long, a string, an
        // int, then eight strings. writeString accepts null, so unset string fields come back as
        // null.
        dest.writeLong(lockId);
        dest.writeString(lockName);
        dest.writeInt(lockType);
        dest.writeString(macAddress);
        dest.writeString(xlk_authKey);
        dest.writeString(xlk_qrCode);
        dest.writeString(ay_macRule);
        dest.writeString(ay_serviceUUID);
        dest.writeString(ay_characteristicUUID);
        dest.writeString(ay_openCommand);
        dest.writeString(ay_closeCommand);
    }

    public long getLockId() {
        return lockId;
    }

    public void setLockId(long lockId) {
        this.lockId = lockId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public int getLockType() {
        return lockType;
    }

    /**
     * No range check; the value is stored as given and only interpreted later by SmartLockClient.
     */
    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getXlk_authKey() {
        return xlk_authKey;
    }

    public void setXlk_authKey(String xlk_authKey) {
        this.xlk_authKey = xlk_authKey;
    }

    public String getXlk_qrCode() {
        return xlk_qrCode;
    }

    public void setXlk_qrCode(String xlk_qrCode) {
        this.xlk_qrCode = xlk_qrCode;
    }

    public String getAy_macRule() {
        return ay_macRule;
    }

    public void setAy_macRule(String ay_macRule) {
        this.ay_macRule = ay_macRule;
    }

    public String getAy_serviceUUID() {
        return ay_serviceUUID;
    }

    public void setAy_serviceUUID(String ay_serviceUUID) {
        this.ay_serviceUUID = ay_serviceUUID;
    }

    public String getAy_characteristicUUID() {
        return ay_characteristicUUID;
    }

    public void setAy_characteristicUUID(String ay_characteristicUUID) {
        this.ay_characteristicUUID = ay_characteristicUUID;
    }

    public String getAy_openCommand() {
        return ay_openCommand;
    }

    public void setAy_openCommand(String ay_openCommand) {
        this.ay_openCommand = ay_openCommand;
    }

    public String getAy_closeCommand() {
        return ay_closeCommand;
    }

    public void setAy_closeCommand(String ay_closeCommand) {
        this.ay_closeCommand = ay_closeCommand;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SmartLockInfo)) return false;
        SmartLockInfo that = (SmartLockInfo) o;
        // Objects.equals boxes lockId and lockType and compares their values; for the string
        // fields, two nulls count as equal.
        return Objects.equals(lockId, that.lockId) &&
                Objects.equals(lockName, that.lockName) &&
                Objects.equals(lockType, that.lockType) &&
                Objects.equals(macAddress, that.macAddress) &&
                Objects.equals(xlk_authKey, that.xlk_authKey) &&
                Objects.equals(xlk_qrCode, that.xlk_qrCode) &&
                Objects.equals(ay_macRule, that.ay_macRule) &&
                Objects.equals(ay_serviceUUID, that.ay_serviceUUID) &&
                Objects.equals(ay_characteristicUUID, that.ay_characteristicUUID) &&
                Objects.equals(ay_openCommand, that.ay_openCommand) &&
                Objects.equals(ay_closeCommand, that.ay_closeCommand);
    }

    @Override
    public int hashCode() {
        // Hashes only four of the fields that equals compares, so equal objects still hash alike.
        // Two infos that differ only in the prefixed fields share a hash and are told apart by
        // equals.
        return Objects.hash(lockId, lockName, lockType, macAddress);
    }

    @Override
    public String toString() {
        // Null strings print as the text null through string concatenation.
        return "smartlockinfo =  " +
                "\nlockId : " + lockId +
                " \nlockName : " + lockName +
                " \nlockType : " + lockType +
                " \nmacAddress : " + macAddress +
                " \nxlk_authKey : " + xlk_authKey +
                " \nxlk_qrCode : " + xlk_qrCode +
                " \nay_macRule : " + ay_macRule +
                " \nay_serviceUUID : " + ay_serviceUUID +
                " \nay_characteristicUUID : " + ay_characteristicUUID +
                " \nay_openCommand : " + ay_openCommand +
                " \nay_closeCommand : " + ay_closeCommand;
    }
}

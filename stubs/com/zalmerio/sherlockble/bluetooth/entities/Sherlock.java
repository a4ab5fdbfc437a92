// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities;

import com.zalmerio.sherlockble.bluetooth.enumerations.DeviceModel;

/** A lock being bound: what its QR code and the binding tell. */
public class Sherlock {
    private String macAddress, md5UUID, sn, setupKey, authKey;
    private DeviceModel deviceModel;

    public void setMacAddress(String v) { macAddress = v; }

    public String getMacAddress() { return macAddress; }

    public void setMd5UUID(String v) { md5UUID = v; }

    public void setSn(String v) { sn = v; }

    public void setSetupKey(String v) { setupKey = v; }

    public void setDeviceModel(DeviceModel v) { deviceModel = v; }

    /** Given by a completed binding; null before. */
    public String getAuthKey() { return authKey; }
}

// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.entities.response;

import com.zalmerio.sherlockble.bluetooth.entities.DeviceStatus;
import com.zalmerio.sherlockble.bluetooth.enumerations.CommandType;

public class GetDeviceStatusResponse extends DeviceResponse {
    private final DeviceStatus deviceStatus;

    public GetDeviceStatusResponse(DeviceStatus deviceStatus) {
        super(CommandType.GetDeviceStatus, (byte) 0, (byte) 0);
        this.deviceStatus = deviceStatus;
    }

    public DeviceStatus getDeviceStatus() { return deviceStatus; }
}

// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.zalmerio.sherlockble.bluetooth.callbacks.IOtaCallback;
import com.zalmerio.sherlockble.bluetooth.callbacks.ISherlockDeviceSearchCallback;
import com.zalmerio.sherlockble.bluetooth.entities.ParsedAdv;
import com.zalmerio.sherlockble.bluetooth.enumerations.OTAResult;

/** Starts the update when the scan finds the lock in update mode. */
public class UpdateWhenFoundCallback implements ISherlockDeviceSearchCallback {
    private final FirmwareUpdateManager manager;
    private final String otaAddress, path;
    private final IOtaCallback callback;

    public UpdateWhenFoundCallback(FirmwareUpdateManager manager, String otaAddress, String path, IOtaCallback callback) {
        this.manager = manager;
        this.otaAddress = otaAddress;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSearchParsed(String deviceName, String deviceMac, int rssi, ParsedAdv parsedAdv) {
        if (deviceMac != null && deviceMac.equalsIgnoreCase(otaAddress)) {
            DeviceSearcher.getInstance().stop();
            manager.otaHandler.startUpdate(otaAddress, path, callback);
        }
    }

    @Override
    public void onSearchTimeout() { callback.onUpdateError(OTAResult.DEVICE_NOT_FOUND); }
}

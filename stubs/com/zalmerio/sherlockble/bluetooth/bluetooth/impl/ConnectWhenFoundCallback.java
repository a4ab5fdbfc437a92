// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.zalmerio.sherlockble.bluetooth.callbacks.ISherlockDeviceSearchCallback;
import com.zalmerio.sherlockble.bluetooth.entities.ParsedAdv;
import com.zalmerio.sherlockble.bluetooth.exception.enums.SherlockError;

/** Connects when the scan finds the lock; not found is reported as an error. */
public class ConnectWhenFoundCallback implements ISherlockDeviceSearchCallback {
    private final CommandSender sender;

    public ConnectWhenFoundCallback(CommandSender sender) { this.sender = sender; }

    @Override
    public void onSearchParsed(String deviceName, String deviceMac, int rssi, ParsedAdv parsedAdv) {
        if (deviceMac != null && deviceMac.equalsIgnoreCase(sender.macAddress)) {
            DeviceSearcher.getInstance().stop();
            sender.connectDevice();
        }
    }

    @Override
    public void onSearchTimeout() { sender.fail(SherlockError.DEVICE_NOT_FOUND); }
}

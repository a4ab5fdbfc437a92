// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.zalmerio.sherlockble.bluetooth.callbacks.IOtaCallback;
import com.zalmerio.sherlockble.bluetooth.callbacks.ISherlockDeviceSearchCallback;
import com.zalmerio.sherlockble.bluetooth.entities.ParsedAdv;
import com.zalmerio.sherlockble.bluetooth.enumerations.OTAResult;

/** Firmware update over the normal connection: looks for the lock first; the transfer itself is not available here. */
public class DirectOtaHandler {
    public void startUpdate(String mac, String path, IOtaCallback callback) {
        DeviceSearcher.getInstance().search(new ISherlockDeviceSearchCallback() {
            @Override
            public void onSearchParsed(String deviceName, String deviceMac, int rssi, ParsedAdv parsedAdv) {
                if (deviceMac != null && deviceMac.equalsIgnoreCase(mac)) {
                    DeviceSearcher.getInstance().stop();
                    callback.onUpdateError(OTAResult.NOT_SUPPORT_OTA_ERROR);
                }
            }

            @Override
            public void onSearchTimeout() { callback.onUpdateError(OTAResult.DEVICE_NOT_FOUND); }
        });
    }

    public void stop() { DeviceSearcher.getInstance().stop(); }
}

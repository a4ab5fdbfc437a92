// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.zalmerio.sherlockble.bluetooth.callbacks.ISherlockDeviceSearchCallback;
import com.zalmerio.sherlockble.bluetooth.entities.ParsedAdv;
import com.zalmerio.sherlockble.bluetooth.entities.Sherlock;
import com.zalmerio.sherlockble.bluetooth.exception.BindError;
import com.zalmerio.sherlockble.bluetooth.exception.enums.SherlockError;

/** Waits for the lock to bind in the scan; not found is a bind error. */
public class BindWhenFoundCallback implements ISherlockDeviceSearchCallback {
    private final BindManager manager;
    private final Sherlock sherlock;

    public BindWhenFoundCallback(BindManager manager, Sherlock sherlock) {
        this.manager = manager;
        this.sherlock = sherlock;
    }

    @Override
    public void onSearchParsed(String deviceName, String deviceMac, int rssi, ParsedAdv parsedAdv) {
        if (deviceMac != null && deviceMac.equalsIgnoreCase(sherlock.getMacAddress())) {
            DeviceSearcher.getInstance().stop();
            manager.bind(sherlock);
        }
    }

    @Override
    public void onSearchTimeout() {
        manager.notifyError(new BindError(SherlockError.DEVICE_NOT_FOUND));
    }
}

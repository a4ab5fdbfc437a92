// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import java.util.UUID;

/** The lock's GATT service and characteristics (ids of this stand-in), and how to connect. */
public class SherlockUuids {
    public static final UUID SERVICE_UUID = UUID.nameUUIDFromBytes("sherlock.service".getBytes());
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.nameUUIDFromBytes("sherlock.write".getBytes());
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.nameUUIDFromBytes("sherlock.notify".getBytes());
    public static final BleConnectOptions CONNECT_OPTIONS = new BleConnectOptions.Builder()
            .setConnectRetry(2).setConnectTimeout(10000).setServiceDiscoverRetry(2).setServiceDiscoverTimeout(10000).build();
}

// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the registry does not serve: no
// Bluetooth device is in range of this machine, so searches find nothing and connects fail.
package com.inuker.bluetooth.library.model;

import java.util.UUID;

public class BleGattCharacter {
    private final UUID uuid;

    public BleGattCharacter(UUID uuid) { this.uuid = uuid; }

    public UUID getUuid() { return uuid; }
}

// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

/** (No anonymous classes: UpdateWhenFoundCallback is a class of its own.) */
public class FirmwareUpdateManager {
    private static final FirmwareUpdateManager INSTANCE = new FirmwareUpdateManager();
    public DirectOtaHandler otaHandler;

    public static FirmwareUpdateManager getInstance() { return INSTANCE; }

    public static DirectOtaHandler createOtaHandler() { return new DirectOtaHandler(); }

    /** The address the lock has in update mode: the same address here. */
    public static String getOtaAddress(String mac) { return mac; }
}

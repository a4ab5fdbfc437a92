// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.zalmerio.sherlockble.bluetooth.bluetooth.ConnectStatusCallback;

/** Sends the pending command once the connection is up. */
public class SendWhenConnectedCallback implements ConnectStatusCallback {
    private final CommandSender sender;

    public SendWhenConnectedCallback(CommandSender sender) { this.sender = sender; }

    @Override
    public void onStart() { }

    @Override
    public void onConnected() { sender.send(); }
}

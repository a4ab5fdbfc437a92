// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.zalmerio.sherlockble.bluetooth.bluetooth.ISherlockCommandCallback;
import com.zalmerio.sherlockble.bluetooth.callbacks.DeviceCallback;
import com.zalmerio.sherlockble.bluetooth.callbacks.ResponseCallback;
import com.zalmerio.sherlockble.bluetooth.entities.Command;
import com.zalmerio.sherlockble.bluetooth.entities.DeviceStatus;
import com.zalmerio.sherlockble.bluetooth.entities.response.BusinessResponse;
import com.zalmerio.sherlockble.bluetooth.exception.CommandSendException;
import com.zalmerio.sherlockble.bluetooth.exception.enums.SherlockError;

/**
 * Connects to the lock at macAddress and sends command, reporting to callback. (No anonymous
 * classes: SendWhenConnectedCallback and ConnectWhenFoundCallback are classes of their own.)
 */
public class CommandSender {
    private static final CommandSender INSTANCE = new CommandSender();
    public ISherlockCommandCallback callback;
    public Command command;
    public String macAddress;

    public static CommandSender getInstance() { return INSTANCE; }

    public static boolean isConnected() { return SherlockBluetoothClientManager.getInstance().connected; }

    public CommandSendException buildException(SherlockError error) { return new CommandSendException(error); }

    void fail(SherlockError error) {
        ISherlockCommandCallback c = callback;
        if (c != null) c.onError(buildException(error));
    }

    public void connectDevice() { connect(false); }

    public void connectAndSend() { connect(true); }

    private void connect(boolean sendAfter) {
        if (macAddress == null) {
            fail(SherlockError.DEVICE_NOT_FOUND);
            return;
        }
        SherlockBluetoothClientManager.getInstance().connect2(macAddress, new SenderDeviceCallback(sendAfter));
    }

    public void send() {
        if (!isConnected()) {
            fail(SherlockError.NOT_CONNECTED);
            return;
        }
        SherlockBluetoothClientManager.getInstance().sendCommandWithCallback(command, new SenderResponseCallback());
    }

    public void disconnect() {
        if (macAddress != null) SherlockBluetoothClientManager.getInstance().disconnect2(macAddress);
    }

    public void release() {
        callback = null;
        command = null;
        macAddress = null;
    }

    private final class SenderDeviceCallback implements DeviceCallback {
        private final boolean sendAfter;

        SenderDeviceCallback(boolean sendAfter) { this.sendAfter = sendAfter; }

        @Override
        public void onConnectFailed() { fail(SherlockError.CONNECT_FAILED); }

        @Override
        public void onConnectStatusChanged(boolean connected) { }

        @Override
        public void onAuthenticateTimeout() { fail(SherlockError.CONNECT_FAILED); }

        @Override
        public void onDecodeError() { fail(SherlockError.CONNECT_FAILED); }

        @Override
        public void onInitialized(DeviceStatus status) {
            if (sendAfter) send();
        }
    }

    private final class SenderResponseCallback implements ResponseCallback {
        @Override
        public void onResponse(BusinessResponse response) {
            ISherlockCommandCallback c = callback;
            if (c != null) c.onSuccess(response);
        }

        @Override
        public void onDecodeError() { fail(SherlockError.CONNECT_FAILED); }

        @Override
        public void onTimeout() { fail(SherlockError.NOT_CONNECTED); }
    }
}

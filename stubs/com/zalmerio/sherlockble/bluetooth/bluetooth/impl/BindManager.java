// Stand-in for the Sherlock BLE lock SDK pieces that are not in the tree
// (com.zalmerio.sherlockble.bluetooth): no lock is in range of this machine.
package com.zalmerio.sherlockble.bluetooth.bluetooth.impl;

import com.zalmerio.sherlockble.bluetooth.bluetooth.ISherlockBindCallback;
import com.zalmerio.sherlockble.bluetooth.callbacks.DeviceCallback;
import com.zalmerio.sherlockble.bluetooth.entities.DeviceStatus;
import com.zalmerio.sherlockble.bluetooth.entities.Sherlock;
import com.zalmerio.sherlockble.bluetooth.exception.BindError;
import com.zalmerio.sherlockble.bluetooth.exception.enums.SherlockError;

/** Binds a found lock: connects to it; a failed connection is a bind error. (No anonymous classes: BindWhenFoundCallback is a class of its own.) */
public class BindManager {
    private static final BindManager INSTANCE = new BindManager();
    public ISherlockBindCallback callback;
    public String bindKey;

    public static BindManager getInstance() { return INSTANCE; }

    public void notifyError(BindError error) {
        if (callback != null) callback.onError(error);
    }

    void bind(Sherlock sherlock) {
        SherlockBluetoothClientManager.getInstance().connect2(sherlock.getMacAddress(), new BindDeviceCallback(sherlock));
    }

    private final class BindDeviceCallback implements DeviceCallback {
        private final Sherlock sherlock;

        BindDeviceCallback(Sherlock sherlock) { this.sherlock = sherlock; }

        @Override
        public void onConnectFailed() { notifyError(new BindError(SherlockError.CONNECT_FAILED)); }

        @Override
        public void onConnectStatusChanged(boolean connected) { }

        @Override
        public void onAuthenticateTimeout() { notifyError(new BindError(SherlockError.CONNECT_FAILED)); }

        @Override
        public void onDecodeError() { notifyError(new BindError(SherlockError.CONNECT_FAILED)); }

        @Override
        public void onInitialized(DeviceStatus status) {
            if (callback != null) callback.onSuccess(sherlock);
        }
    }
}

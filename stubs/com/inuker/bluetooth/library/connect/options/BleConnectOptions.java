// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which the registry does not serve: no
// Bluetooth device is in range of this machine, so searches find nothing and connects fail.
package com.inuker.bluetooth.library.connect.options;

public class BleConnectOptions {
    final int connectRetry, connectTimeout, serviceDiscoverRetry, serviceDiscoverTimeout;

    private BleConnectOptions(Builder b) {
        connectRetry = b.connectRetry;
        connectTimeout = b.connectTimeout;
        serviceDiscoverRetry = b.serviceDiscoverRetry;
        serviceDiscoverTimeout = b.serviceDiscoverTimeout;
    }

    public static class Builder {
        private int connectRetry, connectTimeout = 30000, serviceDiscoverRetry, serviceDiscoverTimeout = 30000;

        public Builder setConnectRetry(int n) { connectRetry = n; return this; }

        public Builder setConnectTimeout(int ms) { connectTimeout = ms; return this; }

        public Builder setServiceDiscoverRetry(int n) { serviceDiscoverRetry = n; return this; }

        public Builder setServiceDiscoverTimeout(int ms) { serviceDiscoverTimeout = ms; return this; }

        public BleConnectOptions build() { return new BleConnectOptions(this); }
    }
}
